/*
 * Exercises routing4 on the sample road and rail CSV files: loader output and geometry, least-cost
 * routing with Dijkstra and AStar, route geometry in either direction, sparse map matching, and
 * the PostgreSQL loaders' query conditions. The database test runs only when PFLOW_JDBC_URL is
 * set, against tables expected to hold the same sample network.
 */
package jp.ac.ut.csis.pflow.routing4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import jp.ac.ut.csis.pflow.geom2.ILonLat;
import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.geom2.LonLatTime;
import jp.ac.ut.csis.pflow.routing4.loader.CsvRailwayLoader;
import jp.ac.ut.csis.pflow.routing4.loader.CsvSeiDrmLoader;
import jp.ac.ut.csis.pflow.routing4.loader.DrmQueryCondition;
import jp.ac.ut.csis.pflow.routing4.loader.IPgNetworkLoader;
import jp.ac.ut.csis.pflow.routing4.loader.PgRailwayLoader;
import jp.ac.ut.csis.pflow.routing4.loader.PgSeiDrmLoader;
import jp.ac.ut.csis.pflow.routing4.logic.AStar;
import jp.ac.ut.csis.pflow.routing4.logic.Dijkstra;
import jp.ac.ut.csis.pflow.routing4.logic.linkcost.AStarLinkCost;
import jp.ac.ut.csis.pflow.routing4.logic.linkcost.RailwayLinkCost;
import jp.ac.ut.csis.pflow.routing4.logic.transport.DrmTransport;
import jp.ac.ut.csis.pflow.routing4.mapmatching.SparseMapMatching;
import jp.ac.ut.csis.pflow.routing4.res.Link;
import jp.ac.ut.csis.pflow.routing4.res.Network;
import jp.ac.ut.csis.pflow.routing4.res.Route;

import org.junit.Assume;
import org.junit.Test;

public class RoutingTest {
	private static final String R = "src/test/resources/";

	private static Network road(boolean geometry) {
		// The header flag skips the first row. With the geometry flag off, a link keeps only its
		// two end points, as the L25 check shows.
		return new CsvSeiDrmLoader().setNetworkFile(new File(R + "road.csv")).setHeaderFlag(true).setGeometryFlag(geometry).load();
	}

	private static Network rail() {
		return new CsvRailwayLoader().setNetworkFile(new File(R + "rail.csv")).setHeaderFlag(true).setGeometryFlag(true).load();
	}

	private static List<String> linkIds(Route route) {
		return route.listLinks().stream().map(Link::getLinkID).collect(Collectors.toList());
	}

	private static List<String> lonLats(List<ILonLat> points) {
		return points.stream().map(p -> p.getLon() + " " + p.getLat()).collect(Collectors.toList());
	}

	@Test
	public void csvLoadersReadNodesLinksAndGeometry() {
		Network road = road(true);
		Link link = road.getLink("L25");
		assertEquals("R2", link.getTailNode().getNodeID());
		assertEquals("R5", link.getHeadNode().getNodeID());
		assertEquals(1116.0, link.getLength(), 0.0);
		// L25 has one inner vertex between R2 and R5.
		assertEquals(Arrays.asList("139.77 35.68", "139.7705 35.685", "139.77 35.69"), lonLats(link.getLineString()));
		// links meeting at a node share it
		assertEquals(link.getTailNode(), road.getLink("L12").getHeadNode());
		// Without geometry, L25's line string falls back to its two ends.
		assertEquals(2, road(false).getLink("L25").getLineString().size());
		// T23 carries an inner vertex between its stations.
		assertEquals(3, rail().getLink("T23").getLineString().size());
	}

	@Test
	public void dijkstraAndAStarTakeTheLeastCostNotTheFewestLinks() {
		Network road = road(true);
		Link l13 = road.getLink("L13");
		// AStar goes through the Dijkstra type, so both logics share getRoute. One costs metres,
		// the other seconds at 30 km/h.
		for (Dijkstra logic : new Dijkstra[] { new Dijkstra(new RailwayLinkCost()), new AStar(new AStarLinkCost(DrmTransport.VEHICLE)) }) {
			Route route = logic.getRoute(road, l13.getHeadNode(), l13.getTailNode());
			// From L13's head back to its tail, the two links through R2 cost less than L13 alone,
			// so taking fewer links does not win.
			assertEquals(Arrays.asList("L23", "L12"), linkIds(route));
			// Three points, R3, R2 and R1, because these links have no inner vertices.
			assertEquals(Arrays.asList("139.78 35.68", "139.77 35.68", "139.76 35.68"), lonLats(route.getTrajectory()));
		}
	}

	@Test
	public void routeFollowsLinkGeometryBothWaysAndFailsWhenUnreachable() {
		Network rail = rail();
		Dijkstra logic = new Dijkstra(new RailwayLinkCost());
		// From T23's head (S3) to T12's tail (S1), so both links are travelled from head to tail.
		Route route = logic.getRoute(rail, rail.getLink("T23").getHeadNode(), rail.getLink("T12").getTailNode());
		assertEquals(Arrays.asList("S3", "S2", "S1"), route.listNodes().stream().map(n -> n.getNodeID()).collect(Collectors.toList()));
		// T23 reversed gives S3, the inner vertex and S2, then T12 reversed adds only S1.
		assertEquals(Arrays.asList("139.785 35.685", "139.7775 35.686", "139.77 35.685", "139.755 35.685"), lonLats(route.getTrajectory()));
		// No rail path reaches T45's tail from S1, so getRoute returns null.
		assertNull(logic.getRoute(rail, rail.getLink("T12").getTailNode(), rail.getLink("T45").getTailNode()));
	}

	@Test
	public void sparseMapMatchingJoinsLegsBetweenNearestNodes() {
		List<ILonLatTime> traj = new ArrayList<>();
		// The first two points snap to the same node and make no leg. The third adds L45 and L56,
		// and the fourth adds L36.
		for (double[] p : new double[][] { { 139.7601, 35.6899 }, { 139.7602, 35.6898 }, { 139.7799, 35.6899 }, { 139.7799, 35.6801 } }) {
			traj.add(new LonLatTime(p[0], p[1], new Date()));
		}
		Route route = new SparseMapMatching(new AStar(new AStarLinkCost(DrmTransport.VEHICLE))).runSparseMapMatching(road(true), traj);
		assertEquals(Arrays.asList("L45", "L56", "L36"), linkIds(route));
		// The second point's nearest station has no rail path from S1, so the whole match returns
		// null.
		assertNull(new SparseMapMatching(new Dijkstra(new RailwayLinkCost())).runSparseMapMatching(rail(),
				Arrays.asList(new LonLatTime(139.755, 35.685, new Date()), new LonLatTime(139.755, 35.7, new Date()))));
	}

	@Test
	public void pgLoadersReadTheTablesWithinConditions() throws Exception {
		// Skipped unless PFLOW_JDBC_URL names a database.
		String url = System.getenv("PFLOW_JDBC_URL");
		Assume.assumeNotNull(url);
		try (Connection con = DriverManager.getConnection(url)) {
			Network rail = new PgRailwayLoader().setConnection(con).setTableName("rail.railway_network_v1").load();
			assertEquals(3, rail.getLink("T23").getLineString().size());
			assertNotNull(rail.getLink("T45"));

			IPgNetworkLoader loader = new PgSeiDrmLoader().setConnection(con).setTableName("seidrm2017.drm_32_opt_table");
			// 100 m around R1: the links from R1 only
			Rectangle2D r1 = new Rectangle2D.Double(139.76, 35.68, 0, 0);
			// A zero-size rectangle at R1 widened by 100 m picks up links at R1, L13 and L14, but
			// not L23.
			Network road = loader.setQueryConditions(new DrmQueryCondition[] { new DrmQueryCondition(r1, 100.0) }).load();
			assertNotNull(road.getLink("L13"));
			assertNotNull(road.getLink("L14"));
			assertNull(road.getLink("L23"));
			// The int list narrows the first condition, so L13 drops out while L12 stays. The
			// second area, 200 m around 139.779 35.689, brings in L56 and L36, and L23 falls in
			// neither.
			road = loader.setQueryConditions(new DrmQueryCondition[] { new DrmQueryCondition(r1, 100.0, new int[] { 1, 2, 3, 4 }),
					new DrmQueryCondition(new Rectangle2D.Double(139.779, 35.689, 0, 0), 200.0) }).load();
			assertNull(road.getLink("L13"));
			assertEquals(Arrays.asList(true, true, true, false), Arrays.asList(road.getLink("L12") != null,
					road.getLink("L56") != null, road.getLink("L36") != null, road.getLink("L23") != null));
		}
	}
}
