/*
 * Runs the trip-writing loop of TripInterpolationThread3 against a file it opens itself, so each
 * task owns its output instead of sharing one writer.
 */
package jp.ac.ut.csis.pflow.interpolation.mt;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import jp.ac.ut.csis.pflow.interpolation.trip.ITrip;
import jp.ac.ut.csis.pflow.routing4.res.Network;
import jp.ac.ut.csis.pflow.thread.AMainThread;

/**
 * Interpolates the trips of one uid as TripInterpolationThread3 does, into a file of its own.
 */
public class TripInterpolationThread2 extends TripInterpolationThread3 {
	private File _outputFile;

	public TripInterpolationThread2(AMainThread parent, Network roadNetwork, Network railNetwork, File outputFile,
			List<ITrip> trips, boolean enableTimeSplit) {
		// The parent gets null for its writer; run below passes this task's own writer to write
		// instead.
		super(parent, roadNetwork, railNetwork, null, trips, enableTimeSplit);
		_outputFile = outputFile;
	}

	@Override
	public void run() {
		// Creates or truncates the file and closes it after the last trip. A failure to open or
		// close is printed, and the task ends.
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(_outputFile))) {
			write(bw);
		} catch (IOException exp) {
			exp.printStackTrace();
		}
	}
}
