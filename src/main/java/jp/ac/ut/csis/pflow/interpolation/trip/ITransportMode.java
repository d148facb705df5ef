/*
 * Describes a mode of travel by its velocity and label.
 */
package jp.ac.ut.csis.pflow.interpolation.trip;

public interface ITransportMode {
	// getter
	double getVelocity();

	String getLabel();
}
