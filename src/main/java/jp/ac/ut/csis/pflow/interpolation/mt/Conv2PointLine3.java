/*
 * Expands each CSV trip line into a time-stamped point sequence that follows network link
 * geometry, adds points at 15-minute marks, and writes one CSV record per point. The constructor
 * loads a road network and a rail network once. parse picks the network by the trip's mode, walks
 * consecutive trajectory points, and uses exploreGeom to fetch the link recorded at each point as
 * the path to the next one. TrajectoryUtils.putTimeStamp spreads times along that path, and all
 * points collect in a TreeMap, so output follows its key order.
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
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.ac.ut.csis.pflow.geom2.DateTimeUtils;
import jp.ac.ut.csis.pflow.geom2.ILonLat;
import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.geom2.LonLatTime;
import jp.ac.ut.csis.pflow.geom2.MeshUtils;
import jp.ac.ut.csis.pflow.geom2.TrajectoryUtils;
import jp.ac.ut.csis.pflow.routing4.loader.CsvRailwayLoader;
import jp.ac.ut.csis.pflow.routing4.loader.CsvSeiDrmLoader;
import jp.ac.ut.csis.pflow.routing4.res.Link;
import jp.ac.ut.csis.pflow.routing4.res.Network;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrTokenizer;

public class Conv2PointLine3{

	public static void main(String[] args){
		File roadFile = new File(args[0]);
		File railFile = new File(args[1]);
		File inputFile = new File(args[2]);
		// output file
		File outputFile = new File(args[3]);
		
		
		// write data
		try(
			BufferedReader br = new BufferedReader(new FileReader(inputFile));
			BufferedWriter bw = new BufferedWriter(new FileWriter(outputFile));
		){
			String line = null;
			Conv2PointLine3 inst = new Conv2PointLine3(roadFile,railFile);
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

	private Network _roadNetwork;
	private Network _railNetwork;
	private Set<String> _ids;
	
	public Conv2PointLine3(File roadCsv, File railCsv){
		_ids = new HashSet<>();
		// Both networks are loaded here, so construction blocks until the road and rail files are
		// read and parse can use them afterwards.
		this.init(roadCsv,railCsv);
	}

	public List<String> parse(String line){
		
		String[] tokens = StrTokenizer.getCSVInstance(line).getTokenArray();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		String uid = tokens[0];
		String seq = tokens[2];
		String mode = tokens[3];
		// timestamps
		Date t0 = new Date(Long.parseLong(tokens[9])*1000l);
		// Trip start and end (tokens 9 and 10) are epoch seconds; they bound the 15-minute marks
		// added after the trajectory walk.
		Date t1 = new Date(Long.parseLong(tokens[10])*1000l);
		String traj = tokens[12];
		
		// id
		_ids.add(uid);
		
		// STAY trips get no network, TRAIN trips use the rail network, and every other mode uses
		// the road network.
		Network network = _roadNetwork;
		if(mode.equalsIgnoreCase("STAY")){
			network = null;
		}else if(mode.equalsIgnoreCase("TRAIN")){
			network = _railNetwork;
		}

		ILonLatTime prevPoint = null;
		String[] prevAttr = null;
		List<ILonLat> geom = null;
				
		String[] strs = StringUtils.split(traj, ';');
		Map<ILonLatTime,String[]> trajMap = new TreeMap<>();
		for(String str : strs){
			// tokens to data
			String[] vals = StringUtils.splitByWholeSeparatorPreserveAllTokens(str, "|");
			// timestamp
			Date ts = new Date(Long.parseLong(vals[1])*1000l);
			double lat = Double.parseDouble(vals[2]);
			double lon = Double.parseDouble(vals[3]);
			// nodeid
			String nodeid = vals[4];
			// linkid
			String linkid = vals[5];
			// mesh cd
			String meshcd = vals[6];
			
			ILonLatTime point = new LonLatTime(lon,lat,ts);
			if(prevPoint == null){
				prevPoint = point;
				prevAttr = new String[]{nodeid, linkid, meshcd};
			}else{
				// Without link geometry (the first pair, or a blank link id at the previous point)
				// the path is just the straight segment between the two points.
				if(geom == null){
					geom = new ArrayList<>();
					geom.add(prevPoint);
					geom.add(point);
				}
				
				// output points
				int idx = 0;
				Map<ILonLat,Date> tsMap = 
						TrajectoryUtils.putTimeStamp(geom, prevPoint.getTimeStamp(), point.getTimeStamp());
				for(Map.Entry<ILonLat, Date> entry : tsMap.entrySet()){
					ILonLat p = entry.getKey();
					Date d = entry.getValue();
					ILonLatTime key = new LonLatTime(p.getLon(),p.getLat(),d);
					
					// The first path point carries the previous point's node, link and mesh, and
					// the last carries the current point's; points in between get a blank node and
					// link and a level-6 mesh code computed from their position.
					if(idx == 0){
						// start
						trajMap.put(key, prevAttr);
					}else if(idx == tsMap.size()-1){
						// end point(same as point)
						trajMap.put(key, new String[]{nodeid,linkid,meshcd});
					}else{
						// between
						trajMap.put(key, new String[]{"","",MeshUtils.createMesh(6, p.getLon(), p.getLat()).getCode()});
					}
					
					idx++;
				}
								
				
				// update
				prevPoint = point;
				prevAttr = new String[]{nodeid, linkid, meshcd};
				
				// The link recorded at the current point, oriented by exploreGeom, becomes the
				// path to the next point; it is null when the link id is blank.
				geom = exploreGeom(network, nodeid, linkid);
			}
		}
		
		// additional process on every 15min
		List<ILonLatTime> tempTraj = new ArrayList<>(trajMap.keySet());
		// 60*15 = 900 seconds between marks.
		List<Date> exactTimes = DateTimeUtils.getExactTimeWithin(t0, t1, 60*15);
		for(Date exTime : exactTimes){
			// get point
			ILonLatTime exactPoint = TrajectoryUtils.getSTPointAt(tempTraj, exTime);
			// insert to map
			trajMap.put(exactPoint, new String[]{"","",MeshUtils.createMesh(6, exactPoint.getLon(), exactPoint.getLat()).getCode()});
		}
				
		List<String> output = new ArrayList<>();
		int idx = 1;
		for(Map.Entry<ILonLatTime, String[]> entry : trajMap.entrySet()){
			ILonLatTime key = entry.getKey();
			String[] val = entry.getValue();
			
			// Record: uid, seq, mode, a 1-based running number in map order, time, longitude and
			// latitude to 8 decimals, then node id, link id and mesh code.
			output.add(String.format("%s,%s,%s,%d,%s,%.08f,%.08f,%s", uid, seq, mode, idx++,  
					sdf.format(key.getTimeStamp()), key.getLon(), key.getLat(), StringUtils.join(val, ",")));
		}
		return output;
	}
	
	private List<ILonLat> exploreGeom(Network network, String nodeid, String linkid){
		// A blank link id means no geometry; the caller then falls back to a straight segment.
		if(StringUtils.isBlank(linkid)){
			return null;
		}
		Link link = network.getLink(linkid);
		
		// Copied into a new list so that reversing it leaves the link's own line string untouched.
		List<ILonLat> geom = new ArrayList<ILonLat>(link.getLineString());
		// The geometry keeps its stored order only when the given node is the link's tail node;
		// for any other node id it is reversed.
		if(!StringUtils.equals(nodeid, link.getTailNode().getNodeID())){
			Collections.reverse(geom);
		}
		return geom;
	}
	
	// initialization
	protected void init(File roadCsv, File railCsv){
		
		// Called from the constructor; both loaders are set with the header and geometry flags,
		// and exploreGeom reads link line strings from the loaded networks.
		System.out.println("start loading network files ... ");
		
		_roadNetwork = new CsvSeiDrmLoader()
				.setNetworkFile(roadCsv)
				.setHeaderFlag(true)
				.setGeometryFlag(true)
				.load();
		System.out.println("\tcompleted loading road network");
		
		_railNetwork = new CsvRailwayLoader()
				.setNetworkFile(railCsv)
				.setHeaderFlag(true)
				.setGeometryFlag(true)
				.load();
		System.out.println("\tcompleted loading rail network");
	}
	
}
