/*
 * Declares a start and an end time, both as Date, for anything that spans time.
 */
package jp.ac.ut.csis.pflow.geom2;

import java.util.Date;

/**
 * Something that lasts from a start time to an end time.
 */
public interface ITimeSpan {
	Date getStartTime();

	Date getEndTime();
}
