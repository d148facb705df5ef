/*
 * Road transports, each with a km/h velocity that AStarLinkCost divides by 3.6 to get metres per
 * second.
 */
package jp.ac.ut.csis.pflow.routing4.logic.transport;

/**
 * A way of travelling the road network, with its velocity (km/h).
 */
public enum DrmTransport {
	VEHICLE(30.0);

	private double _velocity;

	private DrmTransport(double velocity) {
		_velocity = velocity;
	}

	public double getVelocity() {
		return _velocity;
	}
}
