/*
 * Does date arithmetic for trajectories, all read straight from Date.getTime in milliseconds: it
 * lists the whole-interval instants inside a span and gives signed durations.
 */
package jp.ac.ut.csis.pflow.geom2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateTimeUtils {

	/**
	 * The times within [t0, t1], both ends included, that are whole multiples of intervalSec since
	 * the epoch, in order.
	 */
	public static List<Date> getExactTimeWithin(Date t0, Date t1, int intervalSec) {
		long step = intervalSec * 1000L;
		List<Date> result = new ArrayList<>();
		// Starts at the first multiple of step at or after t0 by ceiling division, so t0 itself
		// counts where it is a multiple. For example, t0 at 30 s past a minute with 60 s gives the
		// next whole minute. The list is empty where t0 is after t1.
		for (long t = Math.floorDiv(t0.getTime() + step - 1, step) * step; t <= t1.getTime(); t += step) {
			result.add(new Date(t));
		}
		return result;
	}

	/** milliseconds from t0 to t1 */
	public static long getDuration(Date t0, Date t1) {
		// Negative where t1 precedes t0.
		return t1.getTime() - t0.getTime();
	}

	/** milliseconds from p0 to p1 */
	public static long getDuration(ILonLatTime p0, ILonLatTime p1) {
		return getDuration(p0.getTimeStamp(), p1.getTimeStamp());
	}
}
