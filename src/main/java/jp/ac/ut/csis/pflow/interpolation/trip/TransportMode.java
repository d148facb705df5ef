/*
 * Lists the modes a trip line may name, each with a typical speed; TRAIN selects rail matching and
 * STAY selects a Stay.
 */
package jp.ac.ut.csis.pflow.interpolation.trip;

/**
 * The modes of a trip line, each with a typical velocity (km/h).
 */
public enum TransportMode implements ITransportMode {
	WALK(4.0), BIKE(12.0), CAR(30.0), TRAIN(40.0), STAY(0.0);

	private double _velocity;

	private TransportMode(double velocity) {
		_velocity = velocity;
	}

	@Override
	public double getVelocity() {
		return _velocity;
	}

	@Override
	public String getLabel() {
		// The label is the enum name, so writing and parsing round-trip.
		return name();
	}
}
