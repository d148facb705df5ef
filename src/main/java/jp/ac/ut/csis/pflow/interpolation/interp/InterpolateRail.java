/*
 * Interpolates a rail trip by map matching its sparse trajectory onto a railway network that the
 * constructor loads from the database once and reuses for every trip. The constructor loads
 * through getNetworkLoader and builds a sparse matcher on a Dijkstra search with railway link
 * costs. interpolate casts the trip to Move, matches its trajectory, and passes the matched nodes,
 * links and route geometry to the inherited assignRouteTimestamp. A failed match yields null
 * instead of an exception.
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
import jp.ac.ut.csis.pflow.routing4.loader.INetworkLoader;
import jp.ac.ut.csis.pflow.routing4.loader.IPgNetworkLoader;
import jp.ac.ut.csis.pflow.routing4.loader.PgRailwayLoader;
import jp.ac.ut.csis.pflow.routing4.logic.Dijkstra;
import jp.ac.ut.csis.pflow.routing4.logic.linkcost.RailwayLinkCost;
import jp.ac.ut.csis.pflow.routing4.mapmatching.SparseMapMatching;
import jp.ac.ut.csis.pflow.routing4.res.Link;
import jp.ac.ut.csis.pflow.routing4.res.Network;
import jp.ac.ut.csis.pflow.routing4.res.Node;
import jp.ac.ut.csis.pflow.routing4.res.Route;

public class InterpolateRail extends AInterpolateRoute {
	private Network _railwayNetwork;
	private SparseMapMatching _railwayMatching;

	public InterpolateRail(IDBLoader dbLoader) {
		super(dbLoader);
		// The connection is needed only for this one load and is closed straight after it. A SQL
		// failure stops construction with IllegalStateException.
		try (Connection con = getDBLoader().connect()) {
			_railwayNetwork = IPgNetworkLoader.class.cast(getNetworkLoader()).setConnection(con)
					.setTableName("rail.railway_network_v1").load();
		} catch (SQLException exp) {
			throw new IllegalStateException("failed to load the railway network", exp);
		}
		_railwayMatching = new SparseMapMatching(new Dijkstra(new RailwayLinkCost()));
	}

	@Override
	public INetworkLoader getNetworkLoader() {
		// Each call returns a fresh loader, so the table name set on the loader in the constructor
		// is not carried over to later calls.
		return new PgRailwayLoader();
	}

	@Override
	public List<STNetworkPoint> interpolate(ITrip trip) {
		List<STNetworkPoint> result = null;

		// A trip that is not a Move throws ClassCastException here, outside the try block, so it
		// reaches the caller.
		Move move = Move.class.cast(trip);

		List<ILonLatTime> trajectory = move.getTrajectory();
		try {
			Route route = _railwayMatching.runSparseMapMatching(_railwayNetwork, trajectory);
			// A null or empty route means the trajectory could not be placed on the railway, so
			// null is returned.
			if (route == null || route.isEmpty()) {
				System.err.println("failed to interpolate railway section");
				return result;
			}
			List<Node> nodes = route.listNodes();
			List<Link> links = route.listLinks();
			// With fewer than two nodes there is no segment to time, so result stays null.
			if (nodes.size() < 2) {
				System.err.println("insufficient interpolated points on railway");
			} else {
				List<ILonLat> routePoints = route.getTrajectory();
				result = assignRouteTimestamp(trajectory, routePoints, nodes, links);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return result;
	}
}
