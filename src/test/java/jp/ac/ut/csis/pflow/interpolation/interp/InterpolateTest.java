/*
 * Runs the road, rail and stay interpolators on TripTest's sample trips against the database named
 * by PFLOW_JDBC_URL. Every test is skipped when that variable is unset. Results are compared as
 * node/link id strings, plus checks on time stamps and cumulative distances.
 */
package jp.ac.ut.csis.pflow.interpolation.interp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import jp.ac.ut.csis.pflow.dbi.IDBLoader;
import jp.ac.ut.csis.pflow.geom2.DistanceUtils;
import jp.ac.ut.csis.pflow.interpolation.trip.GpsTripParser;
import jp.ac.ut.csis.pflow.interpolation.trip.ITrip;
import jp.ac.ut.csis.pflow.interpolation.trip.STNetworkPoint;
import jp.ac.ut.csis.pflow.interpolation.trip.TripTest;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class InterpolateTest {
	private IDBLoader _db;
	private List<ITrip> _trips;

	@Before
	public void setUp() throws Exception {
		String url = System.getenv("PFLOW_JDBC_URL");
		// Assume in setUp turns a missing URL into skipped tests rather than failures.
		Assume.assumeNotNull(url);
		// The loader is a lambda that opens a new connection on each call.
		_db = () -> DriverManager.getConnection(url);
		_trips = TripTest.sampleTrips();
	}

	private static List<String> ids(List<STNetworkPoint> points) {
		// Empty text marks a missing node or link, so "/" is a point off the network.
		return points.stream().map(p -> (p.getNode() == null ? "" : p.getNode().getNodeID()) + "/"
				+ (p.getLink() == null ? "" : p.getLink().getLinkID())).collect(Collectors.toList());
	}

	@Test
	public void roadMoveIsTimedAlongTheRouteByDistance() {
		ITrip car = _trips.get(1);
		List<STNetworkPoint> points = new InterpolateRoad(_db).interpolate(car);
		// Start and end points are off the network. In between come R1, R2 and R3, each with the
		// link it leaves by, and R3 with none.
		assertEquals(Arrays.asList("/", "R1/L12", "R2/L23", "R3/", "/"), ids(points));
		STNetworkPoint last = points.get(4);
		assertEquals(car.getEndTime(), last.getTimeStamp());
		// getDistance is cumulative from the trip's start point, so the first network point
		// carries its straight distance from that start.
		assertEquals(DistanceUtils.distance(car.getStartPoint(), points.get(1)), points.get(1).getDistance(), 1e-6);
		long t0 = car.getStartTime().getTime();
		for (STNetworkPoint p : points) {
			// Times are linear in cumulative distance over the 240000 ms move, within 1 ms. For
			// example, a point halfway along by distance is stamped 120000 ms after the start.
			assertEquals(t0 + 240000 * p.getDistance() / last.getDistance(), p.getTimeStamp().getTime(), 1.0);
		}
		// nowhere near the network
		assertNull(new InterpolateRoad(_db).interpolate(GpsTripParser.parse(
				"x,2,1,CAR,135.0,34.0,135.01,34.0,900,1699999200,1699999500,10.8,1|1699999200|34.0|135.0|||;2|1699999500|34.0|135.01|||")));
	}

	@Test
	public void railMoveIsMatchedOnTheRailwayOrNot() {
		InterpolateRail rail = new InterpolateRail(_db);
		List<STNetworkPoint> points = rail.interpolate(_trips.get(2));
		// The rail result holds station nodes, each with the link it leaves by, and the last
		// station has none.
		assertEquals(Arrays.asList("S3/T23", "S2/T12", "S1/"), ids(points));
		assertEquals(_trips.get(2).getStartTime(), points.get(0).getTimeStamp());
		// Trip 6 cannot be placed on the railway, so the result is null.
		assertNull(rail.interpolate(_trips.get(6)));
	}

	@Test
	public void stayIsItsStartPlaceAtStartAndEnd() {
		ITrip stay = _trips.get(4);
		List<STNetworkPoint> points = new InterpolateStay(_db).interpolate(stay);
		// A stay gives two points at its start place, stamped with its start and end times.
		assertEquals(2, points.size());
		assertEquals(stay.getEndTime(), points.get(1).getTimeStamp());
		assertEquals(stay.getStartPoint().getLon(), points.get(1).getLon(), 0.0);
	}
}
