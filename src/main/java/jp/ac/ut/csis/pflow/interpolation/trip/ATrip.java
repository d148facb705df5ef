/*
 * Holds the fields every trip shares: uid, mode, observed start and end points, distance and
 * average velocity, all stored as given. Start and end times are read off the two points, so a
 * trip's span always follows its end points.
 */
package jp.ac.ut.csis.pflow.interpolation.trip;

import java.util.Date;

import jp.ac.ut.csis.pflow.geom2.ILonLatTime;

/**
 * What a Move and a Stay share: one trip of one uid.
 */
public abstract class ATrip implements ITrip {
	private String _uid;
	private ITransportMode _mode;
	private ILonLatTime _startPoint;
	private ILonLatTime _endPoint;
	/**
	 * Distance and velocity are kept as read from the trip line and are never recomputed from the
	 * points.
	 */
	private double _tripDistance;
	private double _averageVelocity;

	protected ATrip(String uid, ITransportMode mode, ILonLatTime startPoint, ILonLatTime endPoint,
			double tripDistance, double averageVelocity) {
		_uid = uid;
		_mode = mode;
		_startPoint = startPoint;
		_endPoint = endPoint;
		_tripDistance = tripDistance;
		_averageVelocity = averageVelocity;
	}

	@Override
	public String getUid() {
		return _uid;
	}

	@Override
	public ITransportMode getTransportMode() {
		return _mode;
	}

	@Override
	public ILonLatTime getStartPoint() {
		return _startPoint;
	}

	@Override
	public ILonLatTime getEndPoint() {
		return _endPoint;
	}

	@Override
	public double getTripDistance() {
		return _tripDistance;
	}

	@Override
	public double getAverageVelocity() {
		return _averageVelocity;
	}

	@Override
	public Date getStartTime() {
		return _startPoint.getTimeStamp();
	}

	@Override
	public Date getEndTime() {
		return _endPoint.getTimeStamp();
	}
}
