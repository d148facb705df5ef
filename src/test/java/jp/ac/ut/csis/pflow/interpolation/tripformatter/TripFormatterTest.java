/*
 * Runs the tripformatter command-line tools on small sample files and reads back the one out.csv
 * each writes into a temporary folder. The checks pin down row counts and chosen rows for: speed
 * filtering with a 200 threshold, resampling, dumps that add a stay end, per-point colour values,
 * run numbering, stay trimming and id exclusion.
 */
package jp.ac.ut.csis.pflow.interpolation.tripformatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TripFormatterTest {
	private static final String R = "src/test/resources/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only the path is built here. Each tool creates the file, and lines reads it back.
	 */
	private String out() throws Exception {
		return new File(tmp.getRoot(), "out.csv").getPath();
	}

	private List<String> lines() throws Exception {
		return Files.readAllLines(new File(tmp.getRoot(), "out.csv").toPath());
	}

	@Test
	public void assessmentListsIdsOverTheSpeed() throws Exception {
		// The third argument, 200, is the speed threshold. Only id 1002 exceeds it.
		Assessment.main(new String[] { R + "points.csv", out(), "200" });
		assertEquals(Arrays.asList("1002"), lines());
	}

	@Test
	public void assessment2ResamplesValidSegmentsAndDropsFastOnes() throws Exception {
		Assessment2.main(new String[] { R + "points.csv", out(), "200" });
		List<String> lines = lines();
		// Fifteen resampled rows once the fast segments are dropped.
		assertEquals(15, lines.size());
		// The first two rows are the stay's start and end at one place, sharing the same last
		// value.
		assertEquals("00001001,2023-11-14 22:00:00,139.76010000,35.68010000,10526880", lines.get(0));
		assertEquals("00001001,2023-11-14 22:10:00,139.76010000,35.68010000,10526880", lines.get(1));
		// An in-between time whose fractional latitude comes from interpolating between observed
		// points.
		assertEquals("00001001,2023-11-14 22:10:20,139.76040000,35.68023333,255", lines.get(3));
		assertEquals("01001002,2023-11-14 22:30:00,139.76000000,35.77000000,10526880", lines.get(14));
	}

	@Test
	public void dumpWritesEachPointAndTheStayEnd() throws Exception {
		// Dump reads tab-separated input.
		Dump.main(new String[] { R + "dump.tsv", out() });
		List<String> lines = lines();
		// Eight rows: each observed point plus a row for the end of the stay.
		assertEquals(8, lines.size());
		assertEquals("u001,STAY,2023-11-14 22:10:00,139.76010000,35.68010000", lines.get(1));
		assertEquals("u001,TRAIN,2023-11-14 22:30:00,139.75510000,35.68500000", lines.get(7));
	}

	@Test
	public void dump2ColorsEachPoint() throws Exception {
		Dump2.main(new String[] { R + "dump2.csv", out() });
		List<String> lines = lines();
		// The last column is a per-point colour value.
		assertEquals("u001,2023-11-14 22:10:00,139.76010000,35.68010000,10526880", lines.get(1));
		assertEquals("u001,2023-11-14 22:14:00,139.77990000,35.68010000,65280", lines.get(3));
	}

	@Test
	public void dump3NumbersRunsOfAnId() throws Exception {
		Dump3.main(new String[] { R + "dump.tsv", out() });
		// The first column numbers successive runs of rows, counting from 1.
		assertEquals(Arrays.asList("1", "1", "1", "1", "2", "2", "3", "3"),
				lines().stream().map(l -> l.split(",")[0]).collect(Collectors.toList()));
	}

	@Test
	public void dump4KeepsFirstAndLastRowOfAStay() throws Exception {
		// Of a stay, only its first and last rows survive, here at 22:00 and 22:10 at one place.
		Dump4.main(new String[] { R + "points.csv", out() });
		List<String> lines = lines();
		assertEquals("1001,2023-11-14 22:00:00,139.7601,35.6801,10526880", lines.get(0));
		assertEquals("1001,2023-11-14 22:10:00,139.7601,35.6801,10526880", lines.get(1));
		// Eleven rows remain once the inner stay rows are dropped.
		assertEquals(11, lines.size());
		assertEquals("1002,2023-11-14 22:30:00,139.76,35.77,10526880", lines.get(10));
	}

	@Test
	public void dump5LeavesOutExcludedIds() throws Exception {
		// exclude.txt lists the ids to leave out, which removes every 1002 row.
		Dump5.main(new String[] { R + "points.csv", R + "exclude.txt", out() });
		List<String> lines = lines();
		assertEquals(7, lines.size());
		assertFalse(lines.stream().anyMatch(l -> l.startsWith("1002")));
		assertTrue(lines.contains("1001,2023-11-14 22:11:00,139.761,35.6805,255"));
	}
}
