/*
 * Trip formatter that leaves adjacent trips as they are: format returns the two trips unchanged,
 * in order.
 */
package jp.ac.ut.csis.pflow.interpolation.tripformatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.interpolation.trip.ITrip;

public class FormatNone implements ITripFormatter {

	/**
	 * Returns true when the earlier trip ends at the same instant the next starts, or at exactly
	 * the same longitude and latitude (exact double comparison).
	 */
	@Override
	public boolean check(ITrip tripPrev, ITrip tripNext) {

		ILonLatTime prevEnd = tripPrev.getEndPoint();
		ILonLatTime nextStart = tripNext.getStartPoint();
		Date prevEndTime = tripPrev.getEndTime();
		Date nextStartTime = tripNext.getStartTime();

		// 時刻が等しい場合、または緯度・経度が等しい場合
		return (prevEndTime.equals(nextStartTime)) || (prevEnd.getLon() == nextStart.getLon() && prevEnd.getLat() == nextStart.getLat());
	}

	@Override
	public List<ITrip> format(ITrip tripPrev, ITrip tripNext) {

		List<ITrip> trips = new ArrayList<ITrip>();

		trips.add(tripPrev);
		trips.add(tripNext);

		return trips;
	}

}
