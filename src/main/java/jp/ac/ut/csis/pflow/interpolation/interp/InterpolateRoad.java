/*
 * Interpolates a road trip by loading, for each trip, only the part of the road network near its
 * trajectory and map matching the trajectory onto it with an A* search using vehicle link costs.
 * Three query conditions choose the area: around the first point, around the whole trajectory
 * limited to ROAD_TYPES, and around the last point. The matched geometry is framed by the observed
 * first and last points before the inherited assignRouteTimestamp assigns times. SQL and null
 * pointer exceptions are printed and give null.
 */
package jp.ac.ut.csis.pflow.interpolation.interp;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import jp.ac.ut.csis.pflow.dbi.IDBLoader;
import jp.ac.ut.csis.pflow.geom2.ILonLat;
import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.interpolation.trip.ITrip;
import jp.ac.ut.csis.pflow.interpolation.trip.Move;
import jp.ac.ut.csis.pflow.interpolation.trip.STNetworkPoint;
import jp.ac.ut.csis.pflow.routing4.loader.DrmQueryCondition;
import jp.ac.ut.csis.pflow.routing4.loader.INetworkLoader;
import jp.ac.ut.csis.pflow.routing4.loader.IPgNetworkLoader;
import jp.ac.ut.csis.pflow.routing4.loader.PgSeiDrmLoader;
import jp.ac.ut.csis.pflow.routing4.logic.AStar;
import jp.ac.ut.csis.pflow.routing4.logic.linkcost.AStarLinkCost;
import jp.ac.ut.csis.pflow.routing4.logic.transport.DrmTransport;
import jp.ac.ut.csis.pflow.routing4.mapmatching.SparseMapMatching;
import jp.ac.ut.csis.pflow.routing4.res.Link;
import jp.ac.ut.csis.pflow.routing4.res.Network;
import jp.ac.ut.csis.pflow.routing4.res.Node;
import jp.ac.ut.csis.pflow.routing4.res.Route;

public class InterpolateRoad extends AInterpolateRoute {
	/** 補間に使う道路の種別を指定します。 */
	private static final int[] ROAD_TYPES = new int[] { 1, 2, 3, 4, 5, 6, 7 };
	/**
	 * The matcher and its A* logic are built once in the constructor and reused for every trip.
	 */
	private SparseMapMatching _roadMatching;
	private AStar _roadMatchingLogic;

	/**
	 * This single loader is shared by all calls; interpolate sets its connection and query
	 * conditions again each time before loading.
	 */
	private IPgNetworkLoader _drmLoader = new PgSeiDrmLoader().setTableName("seidrm2017.drm_32_opt_table");

	public InterpolateRoad(IDBLoader dbLoader) {
		super(dbLoader);
		_roadMatchingLogic = new AStar(new AStarLinkCost(DrmTransport.VEHICLE));
		_roadMatching = new SparseMapMatching(_roadMatchingLogic);
	}

	@Override
	public INetworkLoader getNetworkLoader() {
		return _drmLoader;
	}

	@Override
	public List<STNetworkPoint> interpolate(ITrip trip) {
		List<STNetworkPoint> result = null;

		// A trip that is not a Move throws ClassCastException before the try block, so it
		// propagates to the caller.
		Move move = Move.class.cast(trip);

		List<ILonLatTime> trajectory = move.getTrajectory();
		try (Connection con = getDBLoader().connect()) {
			// An empty trajectory throws IndexOutOfBoundsException here, which the catch clause
			// does not handle.
			ILonLatTime ps = trajectory.get(0);
			ILonLatTime pe = trajectory.get(trajectory.size() - 1);
			// Only the middle condition filters by road type, so the areas around the start and
			// end points are loaded with every road type.
			DrmQueryCondition[] conditions = new DrmQueryCondition[] {
					new DrmQueryCondition(createRect(ps), 3000.0),
					new DrmQueryCondition(createRect(trajectory), 3000.0, ROAD_TYPES), // with
																						// specified
																						// road
																						// types
					new DrmQueryCondition(createRect(pe), 3000.0), };

			// A new network is loaded for each trip over this call's connection, which closes when
			// the try block ends.
			Network network = IPgNetworkLoader.class.cast(getNetworkLoader()).setConnection(con)
					.setQueryConditions(conditions).load();

			Route route = _roadMatching.runSparseMapMatching(network, trajectory);
			if (route == null || route.isEmpty()) {
				System.err.println("failed to interpolate road section");
				return result;
			}
			List<Node> nodes = route.listNodes();
			List<Link> links = route.listLinks();
			if (nodes.size() < 2) {
				System.err.println("insufficient interpolated points on road");
			} else {
				List<ILonLat> routePoints = route.getTrajectory();
				// Adding ps at the front and pe at the end makes the point list start and end at
				// the observed positions instead of at matched nodes; this requires getTrajectory
				// to return a modifiable list.
				routePoints.add(0, ps);
				routePoints.add(pe);
				result = assignRouteTimestamp(trajectory, routePoints, nodes, links);
			}

		} catch (SQLException | NullPointerException exp) {
			exp.printStackTrace();
		}
		return result;
	}
}
