/*
 * Runs GPS trip interpolation in parallel: main sends console output to log files in the output
 * directory and times the run, init loads the road and rail networks and opens one output file per
 * thread, doMain groups input lines by uid into tasks, and close closes the writers. doMain relies
 * on init having filled the writer list.
 */
package jp.ac.ut.csis.pflow.interpolation.mt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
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

public class TripInterpolationMain3 extends AMainThread {

	/**
	 * 
	 * @param args
	 *            0: thread num 1: road csv file 2: rail csv file 3: input file
	 *            4: output dir
	 */
	public static void main(String[] args) {
		// Arguments are positional; fewer than five, or a non-numeric first one, fail here before
		// any log file exists.
		int threadNum = Integer.parseInt(args[0]);
		File roadCsv = new File(args[1]);
		File railCsv = new File(args[2]);
		File inputFile = new File(args[3]);
		File outputDir = new File(args[4]);

		File stdoutLog = new File(outputDir, "stdout.log");
		File stderrLog = new File(outputDir, "stderr.log");

		// The output directory must already exist, or PrintStream throws and the stack trace goes
		// to the original stderr, which is not yet redirected.
		try (PrintStream stdout = new PrintStream(stdoutLog); PrintStream stderr = new PrintStream(stderrLog);) {
			System.setOut(stdout);
			System.setErr(stderr);
			long t0 = System.currentTimeMillis();
			new TripInterpolationMain3(threadNum, roadCsv, railCsv, inputFile, outputDir).invoke();
			long t1 = System.currentTimeMillis();
			// Milliseconds become seconds, so 12345 ms prints as duration 12.345 (sec).
			System.out.printf("duration %.03f (sec)\n", (t1 - t0) / 1000.0);
		} catch (IOException exp) {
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
	/**
	 * One writer per thread index, null until init runs.
	 */
	private List<BufferedWriter> _writers;

	public TripInterpolationMain3(int threadNum, File roadCsv, File railCsv, File inputFile, File outputDir) {
		super(threadNum);

		_roadCsv = roadCsv;
		_railCsv = railCsv;
		_inputFile = inputFile;
		_outputDir = outputDir;
		_enableTimeSplit = true;
		_writers = null;
	}

	@Override
	protected void doMain() {
		// GpsTrip
		// consecutive lines with the same uid form one task; writers are assigned round-robin
		try (BufferedReader br = new BufferedReader(new FileReader(_inputFile))) {
			String line = null;
			String prev = null;
			int idx = 0;
			List<ITrip> trips = new ArrayList<>();

			while ((line = br.readLine()) != null) {
				ITrip trip = GpsTripParser.parse(line);
				String uid = trip.getUid();
				// A change of uid ends the current group, so input must be sorted by uid. With two
				// threads and uids A, A, B, C, group [A, A] goes to writer 0, [B] to writer 1, and
				// [C] wraps back to writer 0, so tasks can share a writer.
				if (prev != null && !prev.equals(uid)) {
					// add
					BufferedWriter bw = _writers.get(idx++);
					append(new TripInterpolationThread3(this, _roadNetwork, _railNetwork, bw, trips, _enableTimeSplit));

					// set
					if (idx >= getThreadNum()) {
						idx = 0;
					}
					// reset
					trips = new ArrayList<>();
				}
				trips.add(trip);
				prev = uid;
			}

			// add
			BufferedWriter bw = _writers.get(idx);
			append(new TripInterpolationThread3(this, _roadNetwork, _railNetwork, bw, trips, _enableTimeSplit));
		} catch (IOException exp) {
			exp.printStackTrace();
		}
	}

	@Override
	public void init() {
		super.init();

		System.out.println("start loading network files ... ");
		// Network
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

		// Writer
		_writers = new ArrayList<>();
		for (int i = 0; i < getThreadNum(); i++) {
			try {
				// Files are named by zero-padded index, so thread 3 writes to 0003; a file that
				// fails to open is skipped.
				File outputFile = new File(_outputDir, String.format("%04d", i));
				_writers.add(new BufferedWriter(new FileWriter(outputFile)));
			} catch (IOException exp) {
				exp.printStackTrace();
			}
		}
	}

	@Override
	public void close() {
		for (int i = 0; i < getThreadNum(); i++) {
			try {
				_writers.get(i).close();
			} catch (IOException exp) {
				exp.printStackTrace();
			}
		}
		super.close();
	}
}
