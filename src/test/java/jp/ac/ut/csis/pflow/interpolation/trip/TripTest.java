/*
 * Loads the sample trip file line by line through GpsTripParser, then checks the parsed Move and
 * Stay values and FormatNone's joining rule. sampleTrips is shared with other tests, which pick
 * trips by line index.
 */
package jp.ac.ut.csis.pflow.interpolation.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.interpolation.tripformatter.FormatNone;

import org.junit.Test;

public class TripTest {

	/** the trips of the sample trip file */
	public static List<ITrip> sampleTrips() throws Exception {
		List<ITrip> trips = new ArrayList<>();
		// One trip per line in file order, so index i is line i. The path is relative to the
		// working directory.
		for (String line : Files.readAllLines(Paths.get("src/test/resources/trips.csv"))) {
			trips.add(GpsTripParser.parse(line));
		}
		return trips;
	}

	@Test
	public void parsesMoveAndStayLines() throws Exception {
		List<ITrip> trips = sampleTrips();
		Move move = (Move) trips.get(1);
		assertEquals("u001", move.getUid());
		assertSame(TransportMode.CAR, move.getTransportMode());
		// Times are held in milliseconds. The car move starts exactly when the stay at index 0
		// ends.
		assertEquals(1699999800000L, move.getStartTime().getTime());
		assertEquals(139.7799, move.getEndPoint().getLon(), 0.0);
		ILonLatTime p = move.getTrajectory().get(1);
		assertEquals(139.7701, p.getLon(), 0.0);
		assertEquals(35.6802, p.getLat(), 0.0);
		// The second observed point comes 120000 ms after the move starts.
		assertEquals(1699999920000L, p.getTimeStamp().getTime());

		Stay stay = (Stay) trips.get(0);
		assertEquals(1699999800000L, stay.getEndTime().getTime());
		assertEquals(35.6801, stay.getStartPoint().getLat(), 0.0);
	}

	@Test
	public void formatNoneJoinsTripsMeetingInTimeOrPlace() throws Exception {
		List<ITrip> trips = sampleTrips();
		FormatNone formatter = new FormatNone();
		// The stay ends when the car move starts, so check accepts the pair.
		assertTrue(formatter.check(trips.get(0), trips.get(1)));
		// The car and train trips meet neither in time nor in place, so check is false.
		assertFalse(formatter.check(trips.get(1), trips.get(2)));
		// format still returns both trips, as the same objects and in order.
		List<ITrip> pair = formatter.format(trips.get(1), trips.get(2));
		assertSame(trips.get(1), pair.get(0));
		assertSame(trips.get(2), pair.get(1));
	}
}
