/*
 * Adds a move's observed trajectory to the shared trip fields.
 */
package jp.ac.ut.csis.pflow.interpolation.trip;

import java.util.List;

import jp.ac.ut.csis.pflow.geom2.ILonLatTime;

/**
 * A move, with its observed points in time order.
 */
public class Move extends ATrip {
	private List<ILonLatTime> _trajectory;

	public Move(String uid, ITransportMode mode, ILonLatTime startPoint, ILonLatTime endPoint,
			double tripDistance, double averageVelocity, List<ILonLatTime> trajectory) {
		super(uid, mode, startPoint, endPoint, tripDistance, averageVelocity);
		_trajectory = trajectory;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show in the trip.
	 */
	public List<ILonLatTime> getTrajectory() {
		return _trajectory;
	}
}
