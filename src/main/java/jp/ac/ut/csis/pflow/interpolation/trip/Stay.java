/*
 * Carries only the shared trip fields. The parser builds one for mode STAY, and the trip writer
 * sends it to InterpolateStay instead of map matching.
 */
package jp.ac.ut.csis.pflow.interpolation.trip;

import jp.ac.ut.csis.pflow.geom2.ILonLatTime;

/**
 * A stay: a trip of mode STAY, which is not interpolated.
 */
public class Stay extends ATrip {

	public Stay(String uid, ITransportMode mode, ILonLatTime startPoint, ILonLatTime endPoint,
			double tripDistance, double averageVelocity) {
		super(uid, mode, startPoint, endPoint, tripDistance, averageVelocity);
	}
}
