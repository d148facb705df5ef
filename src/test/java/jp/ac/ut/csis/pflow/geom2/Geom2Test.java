/*
 * Checks geom2 utilities against fixed expectations: mesh codes at six levels for one point, exact
 * interval times within a span, trajectory interpolation at a given time, and time stamps spread
 * along a polyline. Each test builds its own inputs, with times in epoch milliseconds.
 */
package jp.ac.ut.csis.pflow.geom2;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class Geom2Test {

	@Test
	public void meshCodeOfEachLevel() {
		// Each level's code extends the previous level's digits, so the cells of one level nest
		// inside those of the level before.
		String[] codes = { "5339", "533946", "53394611", "533946113", "5339461132", "53394611323" };
		for (int level = 1; level <= 6; level++) {
			assertEquals(codes[level - 1], MeshUtils.createMesh(level, 139.7671, 35.6812).getCode());
		}
	}

	@Test
	public void exactTimesIncludeBothBoundsOnlyWhenExact() {
		Date t0 = new Date(1699999200000L);
		Date mid = new Date(t0.getTime() + 900000);
		Date t1 = new Date(t0.getTime() + 1800000);
		// t0 is a whole multiple of 900 s, so t0, t0 + 900 s and t0 + 1800 s all qualify, and both
		// bounds are included.
		assertEquals(Arrays.asList(t0, mid, t1), DateTimeUtils.getExactTimeWithin(t0, t1, 900));
		// Moving each bound 1 ms inward leaves only the midpoint.
		assertEquals(Collections.singletonList(mid),
				DateTimeUtils.getExactTimeWithin(new Date(t0.getTime() + 1), new Date(t1.getTime() - 1), 900));
	}

	@Test
	public void pointAtTimeInsideAndOutsideTheSpan() {
		List<ILonLatTime> traj = Arrays.asList(new LonLatTime(139.0, 35.0, new Date(0)), new LonLatTime(139.2, 35.4, new Date(10000)));
		// 2500 ms is a quarter of the 10 s span. So lon = 139.0 + 0.25 × 0.2 = 139.05 and lat =
		// 35.0 + 0.25 × 0.4 = 35.1.
		ILonLatTime p = TrajectoryUtils.getSTPointAt(traj, new Date(2500));
		assertEquals(139.05, p.getLon(), 1e-9);
		assertEquals(35.1, p.getLat(), 1e-9);
		assertEquals(2500, p.getTimeStamp().getTime());
		// Before the span, the first point's position is kept but stamped with the requested time.
		p = TrajectoryUtils.getSTPointAt(traj, new Date(-5000));
		assertEquals(139.0, p.getLon(), 1e-9);
		assertEquals(-5000, p.getTimeStamp().getTime());
		// After the span, the last point's position is returned.
		p = TrajectoryUtils.getSTPointAt(traj, new Date(20000));
		assertEquals(35.4, p.getLat(), 1e-9);
	}

	@Test
	public void timeStampsFollowDistanceOrVertexCountWithoutLength() {
		ILonLat a = new LonLatTime(139.0, 35.0, null), b = new LonLatTime(139.01, 35.0, null), c = new LonLatTime(139.04, 35.0, null);
		// Along one latitude, b lies 0.01 of the 0.04 degrees from a to c, so it gets a quarter of
		// 4000 ms, that is 1000 ms. The map also keeps input order.
		Map<ILonLat, Date> ts = TrajectoryUtils.putTimeStamp(Arrays.asList(a, b, c), new Date(0), new Date(4000));
		assertEquals(Arrays.asList(a, b, c), Arrays.asList(ts.keySet().toArray()));
		assertEquals(1000, ts.get(b).getTime());
		// d sits on a, so the length is zero and times go by vertex count: the second of two
		// vertices gets the end time.
		ILonLat d = new LonLatTime(139.0, 35.0, null);
		ts = TrajectoryUtils.putTimeStamp(Arrays.asList(a, d), new Date(0), new Date(4000));
		assertEquals(4000, ts.get(d).getTime());
	}
}
