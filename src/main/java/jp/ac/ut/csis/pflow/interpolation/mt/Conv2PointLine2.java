/*
 * Turns each CSV trip line into one record per pair of consecutive trajectory points and writes
 * those records to an output file. Each record holds the earlier and later point times and the
 * coordinates of the later point. main streams the input line by line through one instance, so the
 * per-user counter _idx and the seen-user set _ids carry over from line to line. parse resets the
 * counter only the first time a uid appears.
 */
package jp.ac.ut.csis.pflow.interpolation.mt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrTokenizer;

public class Conv2PointLine2 {

	public static void main(String[] args){
		// input file
		File inputFile = new File(args[0]);
		// output file
		File outputFile = new File(args[1]);
		
		// write data
		try(
			BufferedReader br = new BufferedReader(new FileReader(inputFile));
			BufferedWriter bw = new BufferedWriter(new FileWriter(outputFile));
		){
			String line = null;
			Conv2PointLine2 inst = new Conv2PointLine2();
			while((line = br.readLine()) != null){
				// parse line into output records
				List<String> tripStrs = inst.parse(line);
				
				for( String tripStr : tripStrs){
					bw.write(tripStr);
					bw.newLine();
				}
			}
				
			System.out.println("valid IDs:" + inst._ids.size());
			
		}catch(IOException exp){
			exp.printStackTrace();
		}
	}

	private int _idx;
	private Set<String> _ids;
	
	public Conv2PointLine2(){
		_idx = 1;
		_ids = new HashSet<>();
	}

	public List<String> parse(String line){
		
		String[] tokens = StrTokenizer.getCSVInstance(line).getTokenArray();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		String uid = tokens[0];
		String seq = tokens[2];
		String mode = tokens[3];
		String traj = tokens[12];
		
		// id
		if(!_ids.contains(uid)){
			_ids.add(uid);
			// Numbering restarts at 1 only for a first-seen uid; later lines of the same uid keep
			// counting, so segment numbers run on across that user's trips.
			_idx = 1;
		}
				
		String prev = null;
		String[] strs = StringUtils.split(traj, ';');
		List<String[]> array = new ArrayList<>();
		for(String str : strs){
			// tokens to data
			String[] vals = StringUtils.splitByWholeSeparatorPreserveAllTokens(str, "|");
			// The second field is epoch seconds, scaled to milliseconds for Date and formatted in
			// the JVM's default time zone.
			String time = sdf.format(new Date(Long.parseLong(vals[1])*1000l));
			if(prev != null){
				// A trajectory of n points yields n-1 records; e.g. points at t1, t2, t3 give (1,
				// t1, t2) and (2, t2, t3), each carrying the fourth and third fields of the later
				// point.
				String[] out = {String.valueOf(_idx++), seq,mode, prev,time, vals[3],vals[2]};
				array.add(out);
			}
			prev = time;
		}
		
		List<String> output = new ArrayList<>();
		for(String[] vals : array){
			output.add(String.format("%s,%s", uid, StringUtils.join(vals, ",")));
		}
		return output;
	}
	
}
