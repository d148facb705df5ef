/*
 * Parses one trip line into a Stay or a Move, reading the trajectory only for moves. Times in
 * epoch seconds become Date milliseconds. The layout matches what TripInterpolationThread3 writes.
 */
package jp.ac.ut.csis.pflow.interpolation.trip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.geom2.LonLatTime;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrTokenizer;

/**
 * Reads trip lines: uid, number of points, trip number, mode, start lon, start lat, end lon, end
 * lat, distance (m), start and end time (epoch seconds), average velocity (km/h), trajectory.
 */
public class GpsTripParser {

	public static ITrip parse(String line) {
		// CSV tokenizing honours quotes, so a quoted field may hold commas.
		String[] tokens = StrTokenizer.getCSVInstance(line).getTokenArray();
		String uid = tokens[0];
		// The label is upper-cased and then matched to an enum name; an unknown label throws
		// IllegalArgumentException.
		TransportMode mode = TransportMode.valueOf(tokens[3].toUpperCase());
		ILonLatTime start = new LonLatTime(Double.parseDouble(tokens[4]), Double.parseDouble(tokens[5]),
				new Date(Long.parseLong(tokens[9]) * 1000L));
		ILonLatTime end = new LonLatTime(Double.parseDouble(tokens[6]), Double.parseDouble(tokens[7]),
				new Date(Long.parseLong(tokens[10]) * 1000L));
		double distance = Double.parseDouble(tokens[8]);
		double velocity = Double.parseDouble(tokens[11]);
		// A stay keeps no trajectory, so its trajectory field is not read.
		if (mode == TransportMode.STAY) {
			return new Stay(uid, mode, start, end, distance, velocity);
		}
		return new Move(uid, mode, start, end, distance, velocity, parseTrajectory(tokens[12]));
	}

	/**
	 * Points joined by ';', each index|epochSeconds|lat|lon|nodeId|linkId|meshCode.
	 */
	public static List<ILonLatTime> parseTrajectory(String traj) {
		List<ILonLatTime> points = new ArrayList<>();
		// split drops empty pieces, so a trailing or doubled ';' adds no point.
		for (String str : StringUtils.split(traj, ';')) {
			// Keeps empty fields so that blank node and link ids do not shift the time, lat and
			// lon indexes.
			String[] vals = StringUtils.splitByWholeSeparatorPreserveAllTokens(str, "|");
			// Each point lists lat before lon, so index 3 is the longitude.
			points.add(new LonLatTime(Double.parseDouble(vals[3]), Double.parseDouble(vals[2]),
					new Date(Long.parseLong(vals[1]) * 1000L)));
		}
		return points;
	}
}
