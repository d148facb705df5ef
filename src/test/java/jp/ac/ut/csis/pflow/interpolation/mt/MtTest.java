/*
 * End-to-end checks of the interpolation mains and the point-line converters on the sample road,
 * rail and trip files. Each main writes into a fresh temporary folder, and a converter then turns
 * that output into rows whose counts and chosen contents are asserted. Main2 writes one file per
 * uid under u/, while Main3 writes numbered files. Both must report the unmatchable train trip of
 * u002 in stderr.log.
 */
package jp.ac.ut.csis.pflow.interpolation.mt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MtTest {
	private static final String R = "src/test/resources/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static List<String> lines(File file) throws Exception {
		return Files.readAllLines(file.toPath());
	}

	/** runs an interpolation main, which sends System.out and System.err to its logs */
	private File interpolate(boolean timeSplit) throws Exception {
		File dir = tmp.newFolder();
		// Arguments: thread count, road file, rail file, trip file, output folder.
		String[] args = { "2", R + "road.csv", R + "rail.csv", R + "trips.csv", dir.getPath() };
		// The mains redirect System.out and System.err to their logs. Both streams are saved here
		// and restored in finally, even if a main throws, so later tests still print to the
		// console.
		PrintStream out = System.out, err = System.err;
		try {
			if (timeSplit) {
				TripInterpolationMain3.main(args);
			} else {
				TripInterpolationMain2.main(args);
			}
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// Checked here so that every caller of interpolate also verifies the failure report.
		assertTrue(lines(new File(dir, "stderr.log")).contains("failed to interpolate trip TRAIN of u002"));
		return dir;
	}

	@Test
	public void conv2PointLine2WritesConsecutivePointPairs() throws Exception {
		File out = new File(tmp.getRoot(), "out.csv");
		// Reads the trip file directly, with no interpolation step.
		Conv2PointLine2.main(new String[] { R + "trips.csv", out.getPath() });
		List<String> lines = lines(out);
		// Ten rows in all. Row 1 ends with the car move's second observed point, the same point
		// TripTest parses.
		assertEquals(10, lines.size());
		assertEquals("u001,2,2,CAR,2023-11-14 22:10:00,2023-11-14 22:12:00,139.7701,35.6802", lines.get(1));
	}

	@Test
	public void main2MatchesEachUidIntoItsFileThenConv2PointLine3FollowsTheLinks() throws Exception {
		File dir = interpolate(false);
		List<String> u001 = lines(new File(dir, "u/u001.csv"));
		// One line per trip of u001: the stay, the car move and a train move.
		assertEquals(3, u001.size());
		// The stay holds its place twice, at start and end. Each point is index, time in seconds,
		// lat, lon, blank node and link, then a code.
		assertTrue(u001.get(0).endsWith(",1|1699999200|35.68010000|139.76010000|||53394610421;2|1699999800|35.68010000|139.76010000|||53394610421"));
		// The second field is the point count: 5, for start, R1, R2, R3 and end, as in
		// InterpolateTest.
		assertTrue(u001.get(1).startsWith("u001,5,2,CAR,"));
		assertTrue(u001.get(1).contains("|35.68000000|139.76000000|R1|L12|"));
		assertTrue(u001.get(1).contains("|R2|L23|") && u001.get(1).contains("|R3||"));
		assertTrue(u001.get(2).contains("|S3|T23|") && u001.get(2).contains("|S2|T12|"));
		// the unmatched train move keeps its observed points
		List<String> u002 = lines(new File(dir, "u/u002.csv"));
		// The fourth line ends with the observed end point, its node and link left blank.
		assertTrue(u002.get(3).endsWith("2|1700002800|35.69990000|139.78510000|||53394632443"));

		File out = new File(tmp.getRoot(), "out.csv");
		// Reloads both networks so that points can be placed along the matched links.
		Conv2PointLine3.main(new String[] { R + "road.csv", R + "rail.csv", new File(dir, "u/u002.csv").getPath(), out.getPath() });
		List<String> lines = lines(out);
		// the 15-minute mark, and the inner vertex of T23
		assertTrue(lines.contains("u002,1,WALK,4,2023-11-14 22:15:00,139.77508475,35.69000000,,,53394622331"));
		assertTrue(lines.contains("u002,3,TRAIN,4,2023-11-14 22:47:29,139.77750000,35.68600000,,,53394622132"));
		// Rows 6 to 8 repeat the stay at one place every ten minutes, numbered 1 to 3 in the
		// fourth column.
		assertEquals(Arrays.asList("u002,2,STAY,1,2023-11-14 22:20:00,139.77990000,35.68990000,,,53394622342",
				"u002,2,STAY,2,2023-11-14 22:30:00,139.77990000,35.68990000,,,53394622342",
				"u002,2,STAY,3,2023-11-14 22:40:00,139.77990000,35.68990000,,,53394622342"), lines.subList(6, 9));
	}

	@Test
	public void main3SplitsTimeIntoThreadFilesThenConv2PointLine4Samples() throws Exception {
		File dir = interpolate(true);
		// Outputs are named by a four-digit index. With two threads they are 0000 and 0001,
		// holding three and four lines.
		List<String> first = lines(new File(dir, "0000"));
		assertEquals(3, first.size());
		assertEquals(4, lines(new File(dir, "0001")).size());
		// Time splitting raises the car move from 5 points to 8.
		assertTrue(first.get(1).startsWith("u001,8,2,CAR,"));
		// An added point 60 s after the car's start, with a longitude between R1 (139.76) and R2
		// (139.77) and no node or link.
		assertTrue(first.get(1).contains(";3|1699999860|35.68000000|139.76492068|||53394611312;"));

		File out = new File(tmp.getRoot(), "out.csv");
		// Reads every numbered file in the folder.
		Conv2PointLine4.main(new String[] { dir.getPath(), out.getPath() });
		List<String> lines = lines(out);
		// 23 rows across both uids, each giving uid, time, position and mode.
		assertEquals(23, lines.size());
		assertTrue(lines.contains("u001,2023-11-14 22:25:00,139.77009899,35.68500000,TRAIN"));
		assertTrue(lines.contains("u002,2023-11-14 22:55:00,139.78500000,35.69250000,TRAIN"));
	}
}
