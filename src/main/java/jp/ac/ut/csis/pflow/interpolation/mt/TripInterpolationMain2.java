/*
 * Reads a file of GPS trip lines, groups consecutive lines by user, and queues one
 * TripInterpolationThread2 per user on the AMainThread base. Each queued thread writes to its own
 * CSV under the output directory. main redirects standard output and standard error to log files
 * in that directory, runs invoke and reports the elapsed time. init loads the road and rail
 * networks that doMain hands to every queued thread, so doMain relies on init having run first.
 */
package jp.ac.ut.csis.pflow.interpolation.mt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import jp.ac.ut.csis.pflow.interpolation.trip.GpsTripParser;
import jp.ac.ut.csis.pflow.interpolation.trip.ITrip;
import jp.ac.ut.csis.pflow.routing4.loader.CsvRailwayLoader;
import jp.ac.ut.csis.pflow.routing4.loader.CsvSeiDrmLoader;
import jp.ac.ut.csis.pflow.routing4.res.Network;
import jp.ac.ut.csis.pflow.thread.AMainThread;

public class TripInterpolationMain2 extends AMainThread{

	public static void main(String[] args){
		
		int threadNum = Integer.parseInt(args[0]);
		File roadCsv = new File(args[1]);
		File railCsv = new File(args[2]);
		File inputFile = new File(args[3]);
		// output dir
		File outputDir = new File(args[4]);
		
		// The logs are opened inside the output directory, which must already exist; if it does
		// not, the failure is printed to the original standard error.
		File stdoutLog = new File(outputDir, "stdout.log");
		File stderrLog = new File(outputDir, "stderr.log");
		
		try(
			PrintStream stdout = new PrintStream(stdoutLog);
			PrintStream stderr = new PrintStream(stderrLog);
		){
			System.setOut(stdout);
			System.setErr(stderr);
			
			long t0, t1;
			t0 = System.currentTimeMillis();
			
			new TripInterpolationMain2(threadNum, roadCsv, railCsv, inputFile, outputDir).invoke();
			
			t1 = System.currentTimeMillis();
			// Wall-clock seconds with three decimals, e.g. 12345 ms prints as 12.345.
			System.out.printf("duration %.03f (sec)\n", (t1-t0)/1000d);
			
		}catch(IOException exp){
			exp.printStackTrace();
		}
	}

	private File _roadCsv;
	private File _railCsv;
	private File _inputFile;
	private File _outputDir;

	private Network _roadNetwork;
	private Network _railNetwork;
	
	private boolean _enableTimeSplit;
	
	public TripInterpolationMain2(int threadNum, File roadCsv, File railCsv, File inputFile, File outputDir){
		super(threadNum);
		_roadCsv = roadCsv;
		_railCsv = railCsv;
		_inputFile = inputFile;
		_outputDir = outputDir;
		// Time splitting stays off for every thread this instance creates.
		_enableTimeSplit = false;
	}

	@Override
	protected void doMain(){
		
		try(BufferedReader br = new BufferedReader(new FileReader(_inputFile))){
			String line = null;
			String prev = null;
			int idx = 0;
			List<ITrip> trips = new ArrayList<>();
			while((line = br.readLine()) != null){
				// parse
				ITrip trip = GpsTripParser.parse(line);
				String uid = trip.getUid();
				
				// A change of uid closes the previous user's group, so lines of one user must be
				// contiguous; a uid seen again later gets another task aimed at the same file.
				if(prev != null && !prev.equals(uid)){
					File outputFile = prepareOutputFile(_outputDir, prev);
					// create thread
					this.append(new TripInterpolationThread2(
							this, _roadNetwork, _railNetwork, outputFile, trips, _enableTimeSplit));
					
					if(idx >= getThreadNum()){
						idx = 0;
					}
					// A fresh list is needed because the old one now belongs to the queued thread.
					trips = new ArrayList<>();
				}

				trips.add(trip);
				prev = uid;
			}
			
			// remaining trips of the last user (none if the input is empty)
			if(prev != null){
				File outputFile = prepareOutputFile(_outputDir, prev);
				// create thread
				this.append(new TripInterpolationThread2(
						this, _roadNetwork, _railNetwork, outputFile, trips, _enableTimeSplit));
			}

		}catch(IOException exp){
			exp.printStackTrace();
		}		
	}
	
	/**
	 * Users are spread into subfolders named by the first character of the uid, e.g. uid "a123"
	 * goes to outputDir/a/a123.csv; an empty uid fails in substring.
	 */
	private File prepareOutputFile(File outputDir, String uid){
		// sub folder
		File groupDir = new File(outputDir, uid.substring(0,1));
		if(!groupDir.exists()){
			// mkdir creates only this one level, so outputDir itself must exist.
			groupDir.mkdir();
		}
		// output file
		return new File(groupDir, String.format("%s.csv", uid));
	}
	
	// initialization
	@Override
	public void init(){
		// The base class initialisation runs before the networks are loaded.
		super.init();

		System.out.println("start loading network files ... ");
		
		_roadNetwork = new CsvSeiDrmLoader()
				.setNetworkFile(_roadCsv)
				.setHeaderFlag(true)
				.setGeometryFlag(true)
				.load();
		System.out.println("\tcompleted loading road network");
		
		_railNetwork = new CsvRailwayLoader()
				.setNetworkFile(_railCsv)
				.setHeaderFlag(true)
				.setGeometryFlag(true)
				.load();
		System.out.println("\tcompleted loading rail network");
	}
}
