/*
 * Decides, for two consecutive trips of one uid, whether they join (check), and returns the trip
 * list that results (format).
 */
package jp.ac.ut.csis.pflow.interpolation.tripformatter;

import java.util.List;

import jp.ac.ut.csis.pflow.interpolation.trip.ITrip;

/**
 * Joins two consecutive trips of one uid.
 */
public interface ITripFormatter {
	/** whether the next trip joins the previous one */
	boolean check(ITrip tripPrev, ITrip tripNext);

	List<ITrip> format(ITrip tripPrev, ITrip tripNext);
}
