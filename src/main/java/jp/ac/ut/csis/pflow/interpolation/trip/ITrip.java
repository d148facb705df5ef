/*
 * A user's trip: a time span with start and end points, transport mode, distance and average
 * velocity.
 */
package jp.ac.ut.csis.pflow.interpolation.trip;

import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.geom2.ITimeSpan;

public interface ITrip extends ITimeSpan {
	// getter
	String getUid();

	ITransportMode getTransportMode();

	ILonLatTime getStartPoint();

	ILonLatTime getEndPoint();

	double getTripDistance();

	double getAverageVelocity();
}
