/*
 * Adds a timestamp to a position; trajectories are lists of these in time order.
 */
package jp.ac.ut.csis.pflow.geom2;

import java.util.Date;

/**
 * A position observed at a time.
 */
public interface ILonLatTime extends ILonLat {
	Date getTimeStamp();
}
