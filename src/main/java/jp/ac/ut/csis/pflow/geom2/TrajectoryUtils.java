/*
 * Time-stamps route vertices by distance, interpolates positions at given times and measures path
 * length. interpolateUnitTime and the trip thread's time split both sample through getSTPointAt,
 * which expects points in time order.
 */
package jp.ac.ut.csis.pflow.geom2;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrajectoryUtils {

	/**
	 * Each vertex of geom in order, with a time spread from t0 to t1 in proportion to the distance
	 * along geom (by vertex count where geom has no length).
	 */
	public static Map<ILonLat, Date> putTimeStamp(List<ILonLat> geom, Date t0, Date t1) {
		Map<ILonLat, Date> result = new LinkedHashMap<>();
		double total = length(geom);
		long duration = DateTimeUtils.getDuration(t0, t1);
		int N = geom.size();
		double dist = 0.0;
		for (int i = 0; i < N; i++) {
			if (i > 0) {
				dist += DistanceUtils.distance(geom.get(i - 1), geom.get(i));
			}
			// Example: vertices 100 m and then 300 m apart, over 400 s, get t0, t0+100 s and
			// t0+400 s. With zero length the spacing is even by index, and a single vertex gets
			// t0.
			double ratio = total > 0 ? dist / total : (N > 1 ? (double) i / (N - 1) : 0.0);
			// A vertex equal to an earlier key keeps its first place in the map but takes the
			// later time.
			result.put(geom.get(i), new Date(t0.getTime() + Math.round(duration * ratio)));
		}
		return result;
	}

	/**
	 * The point at time t, linear between the two points around it; outside the trajectory's
	 * span, the nearest end's position. Stamped t.
	 */
	public static ILonLatTime getSTPointAt(List<? extends ILonLatTime> traj, Date t) {
		// Throws on an empty list. Because p0 starts as the first point, a t at or before its time
		// meets p1 == p0, duration 0 and ratio 0, giving the first position.
		ILonLatTime p0 = traj.get(0);
		for (ILonLatTime p1 : traj) {
			if (!p1.getTimeStamp().before(t)) {
				long duration = DateTimeUtils.getDuration(p0, p1);
				// Example: p0 at 10:00, p1 at 10:10 and t at 10:04 give ratio 0.4 of the way from
				// p0 to p1.
				double ratio = duration == 0 ? 0.0 : (double) DateTimeUtils.getDuration(p0.getTimeStamp(), t) / duration;
				return new LonLatTime(p0.getLon() + ratio * (p1.getLon() - p0.getLon()),
						p0.getLat() + ratio * (p1.getLat() - p0.getLat()), t);
			}
			p0 = p1;
		}
		// Reached only when every timestamp is before t, with p0 then the last point.
		return new LonLatTime(p0.getLon(), p0.getLat(), t);
	}

	/** metres along the points */
	public static double length(List<? extends ILonLat> points) {
		double len = 0.0;
		for (int i = 1; i < points.size(); i++) {
			len += DistanceUtils.distance(points.get(i - 1), points.get(i));
		}
		return len;
	}

	/**
	 * The points at t0, t0+unitSec, ... and t1, each from getSTPointAt.
	 */
	public static List<ILonLatTime> interpolateUnitTime(List<? extends ILonLatTime> traj, Date t0, Date t1, int unitSec) {
		List<ILonLatTime> result = new ArrayList<>();
		// Steps by unitSec while before t1, then always adds t1. For example, 10:00 to 10:02:30 by
		// 60 s gives 10:00, 10:01, 10:02 and 10:02:30. Where t1 is not after t0, the list is only
		// t1.
		for (long t = t0.getTime(); t < t1.getTime(); t += unitSec * 1000L) {
			result.add(getSTPointAt(traj, new Date(t)));
		}
		result.add(getSTPointAt(traj, t1));
		return result;
	}
}
