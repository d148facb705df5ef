/*
 * Resamples each trip's trajectory at 5-minute marks by linear interpolation and writes uid, time,
 * longitude, latitude and mode for every sample to one output file. main feeds each regular file
 * in the input directory whose name starts with "00" through one instance, line by line. parse
 * reads the points into a time-keyed TreeMap, widens the trip's time range to cover them, and
 * hands both to filter. _ids counts distinct users across all files.
 */
package jp.ac.ut.csis.pflow.interpolation.mt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.ac.ut.csis.pflow.geom2.DateTimeUtils;
import jp.ac.ut.csis.pflow.geom2.LonLatTime;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrTokenizer;

public class Conv2PointLine4 {

	public static void main(String[] args){
		// input directory
		File inputDir = new File(args[0]);
		// output file
		File outputFile = new File(args[1]);
		
		File[] files = inputDir.listFiles(new FileFilter(){
			@Override
			public boolean accept(File f){
				// Only regular files whose names begin with "00" are read; listFiles gives no
				// guaranteed order, so the order of records between files may vary.
				return f.isFile() && f.getName().startsWith("00");
			}
		});
		
		// write data
		try(
			BufferedWriter bw = new BufferedWriter(new FileWriter(outputFile));
		){
			Conv2PointLine4 inst = new Conv2PointLine4();

			for(File file : files){
				// Each file has its own try, so a read error is logged and the remaining files are
				// still written through the same writer.
				try(BufferedReader br = new BufferedReader(new FileReader(file))){
					
					String line = null;
					while((line = br.readLine()) != null){
						// parse line into output records
						List<String> tripStrs = inst.parse(line);
						
						// parse returns null for a line with no trajectory points; such lines
						// produce no output.
						if(tripStrs != null){
							for( String tripStr : tripStrs){
								bw.write(tripStr);
								bw.newLine();
							}
						}
					}
				}catch(IOException exp){
					exp.printStackTrace();
				}
			}
				
			System.out.println("valid IDs:" + inst._ids.size());
			
		}catch(IOException exp){
			exp.printStackTrace();
		}
	}

	private Set<String> _ids;
	
	public Conv2PointLine4(){
		_ids = new HashSet<>();
	}

	public List<String> parse(String line){
		String[] tokens = StrTokenizer.getCSVInstance(line).getTokenArray();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String uid = tokens[0];
		String mode = tokens[3];
		// timestamps
		Long t0 = Long.parseLong(tokens[9])*1000l;
		Long t1 = Long.parseLong(tokens[10])*1000l;
		String traj = tokens[12];
		
		TreeMap<Long,LonLatTime> points = parseTrajectory(traj);
		if(points.isEmpty()){
			// no trajectories
			return null;
		}
				
		// time range
		Date ts = (points.firstKey() * 1000l < t0) ? new Date(points.firstKey() * 1000l) : new Date(t0);
		Date te = (t1 < points.lastKey()*1000) ? new Date(points.lastKey()*1000) : new Date(t1);
		
		List<LonLatTime> result = filter(points, ts, te);
		
		// id
		if(!_ids.contains(uid)){
			_ids.add(uid);
		}
				
		List<String> array = new ArrayList<>();
		for(LonLatTime point : result){
			String[] out = {
					uid,
					sdf.format(point.getTimeStamp()), 
					String.format("%.08f", point.getLon()),
					String.format("%.08f", point.getLat()),
					mode};
			array.add(StringUtils.join(out, ","));
		}
		
		return array;
	}
	
	private List<LonLatTime> filter(Map<Long,LonLatTime> points, Date ts, Date te){
		
		// get exact times
		List<Date> exactTimeList = DateTimeUtils.getExactTimeWithin(ts, te, 60*5);

		List<LonLatTime> result = new ArrayList<>();
		for(Date exactTime : exactTimeList){
			long key = (exactTime.getTime() / 1000l);
			
			// Keys are epoch seconds, so a mark that falls on a recorded second reuses that point
			// unchanged.
			if(points.containsKey(key)){
				// no need to calc
				result.add(points.get(key));
			}else{
				// calc
				int N = points.size();
				// Points are copied in ascending time order; only strictly bracketing neighbours
				// are used, so marks before the first point or after the last produce no sample.
				List<LonLatTime> list = new ArrayList<>(points.values());
				for(int i=1;i<N;i++){
					LonLatTime prevPoint = list.get(i-1);
					LonLatTime nextPoint = list.get(i);

					if(prevPoint.getTimeStamp().before(exactTime) && nextPoint.getTimeStamp().after(exactTime)){
						// calc middle point
						
						// time duration
						long m = DateTimeUtils.getDuration(prevPoint.getTimeStamp(), exactTime);
						long n = DateTimeUtils.getDuration(exactTime, nextPoint.getTimeStamp());
						
						// Weights are inverse to the time distance: prev at 10:00 with lon 139.0,
						// next at 10:10 with lon 139.1 and a mark at 10:05 give m = n, so x =
						// 139.05; the duration units cancel.
						double x = (n*prevPoint.getLon() + m*nextPoint.getLon())/(m+n);
						double y = (n*prevPoint.getLat() + m*nextPoint.getLat())/(m+n);
						
						// create lonlattime
						result.add(new LonLatTime(x,y,exactTime));
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	private TreeMap<Long,LonLatTime> parseTrajectory(String traj){
		TreeMap<Long,LonLatTime> points = new TreeMap<>();
		String[] strs = StringUtils.split(traj, ';');
		for(String str : strs){
			// Blank or whitespace-only segments are skipped.
			if(StringUtils.isBlank(str)){
				continue;
			}
			// tokens to data
			String[] vals = StringUtils.splitByWholeSeparatorPreserveAllTokens(str, "|");
			// timestamp
			long t = Long.parseLong(vals[1]);
			Date date = new Date(t*1000l);

			double lat = Double.parseDouble(vals[2]);
			double lon = Double.parseDouble(vals[3]);
			
			// Keyed by epoch seconds, so a later point with the same second replaces the earlier
			// one.
			points.put(t, new LonLatTime(lon,lat,date));
		}
		
		return points;
	}
}
