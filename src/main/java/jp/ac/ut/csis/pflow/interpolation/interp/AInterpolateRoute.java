/*
 * Holds the database loader that route interpolations share, along with their helpers: lon/lat
 * bounding rectangles of observed points and assignRouteTimestamp, which turns a matched route
 * into timed STNetworkPoints. The trip thread calls assignRouteTimestamp statically with the
 * observed trajectory, the route's vertex list, and its nodes and links.
 */
package jp.ac.ut.csis.pflow.interpolation.interp;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.ac.ut.csis.pflow.dbi.IDBLoader;
import jp.ac.ut.csis.pflow.geom2.DateTimeUtils;
import jp.ac.ut.csis.pflow.geom2.DistanceUtils;
import jp.ac.ut.csis.pflow.geom2.ILonLat;
import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.interpolation.trip.STNetworkPoint;
import jp.ac.ut.csis.pflow.routing4.res.Link;
import jp.ac.ut.csis.pflow.routing4.res.Node;

/**
 * What the route interpolations share: the database they load from and the timing of a route.
 */
public abstract class AInterpolateRoute implements IInterpolateRoute {
	private IDBLoader _dbLoader;

	public AInterpolateRoute(IDBLoader dbLoader) {
		_dbLoader = dbLoader;
	}

	public IDBLoader getDBLoader() {
		return _dbLoader;
	}

	/** the lon/lat rectangle of the point */
	protected Rectangle2D createRect(ILonLatTime point) {
		return createRect(Collections.singletonList(point));
	}

	/** the lon/lat rectangle around the points */
	protected Rectangle2D createRect(List<ILonLatTime> points) {
		// Starts as a zero-size rectangle at the first point, so an empty list throws. add then
		// grows it to cover each point.
		Rectangle2D rect = new Rectangle2D.Double(points.get(0).getLon(), points.get(0).getLat(), 0, 0);
		for (ILonLatTime point : points) {
			rect.add(point.getLon(), point.getLat());
		}
		return rect;
	}

	/**
	 * The timed route: a point for each node, with the link from it to the next node, and the
	 * observed first and last points where routePoints starts and ends with them (routePoints
	 * holds the links' vertices, and one point more at each end for those). Times are spread from
	 * the trajectory's first to its last timestamp in proportion to the distance along
	 * routePoints.
	 */
	public static List<STNetworkPoint> assignRouteTimestamp(List<ILonLatTime> trajectory, List<ILonLat> routePoints,
			List<Node> nodes, List<Link> links) {
		// dists[i] is the distance in metres along routePoints up to point i, with dists[0] at 0.
		double[] dists = new double[routePoints.size()];
		for (int i = 1; i < dists.length; i++) {
			dists[i] = dists[i - 1] + DistanceUtils.distance(routePoints.get(i - 1), routePoints.get(i));
		}
		// Adjacent links share an end vertex, so the route has one vertex plus each link's vertex
		// count less one. For example, links of 3 and 2 vertices give 4.
		int vertices = 1;
		for (Link link : links) {
			vertices += link.getLineString().size() - 1;
		}
		// 1 where an observed point was added at each end (6 points for 4 vertices), 0 where
		// routePoints holds the link vertices alone.
		int ends = (routePoints.size() - vertices) / 2;

		Date t0 = trajectory.get(0).getTimeStamp();
		long duration = DateTimeUtils.getDuration(t0, trajectory.get(trajectory.size() - 1).getTimeStamp());
		double total = dists[dists.length - 1];
		List<STNetworkPoint> result = new ArrayList<>();
		// idx is the position in routePoints of the current node, starting past an added first
		// point.
		int idx = ends;
		for (int i = 0; i < nodes.size(); i++) {
			// A node with no link at its index, such as the last node, gets null.
			Link link = i < links.size() ? links.get(i) : null;
			// The time is t0 plus the duration scaled by the share of distance travelled. Every
			// node gets t0 where total is 0.
			result.add(new STNetworkPoint(new Date(t0.getTime() + Math.round(duration * (total > 0 ? dists[idx] / total : 0))),
					nodes.get(i).getLon(), nodes.get(i).getLat(), nodes.get(i), link, dists[idx]));
			// Moves to the link's last vertex, which is the next node; with the example links idx
			// goes 1, 3, 4.
			idx += link == null ? 0 : link.getLineString().size() - 1;
		}
		if (ends > 0) {
			ILonLat first = routePoints.get(0);
			ILonLat last = routePoints.get(routePoints.size() - 1);
			// The observed ends take exactly the first and last trajectory times, no node or link,
			// and distances 0 and total.
			result.add(0, new STNetworkPoint(t0, first.getLon(), first.getLat(), null, null, 0.0));
			result.add(new STNetworkPoint(new Date(t0.getTime() + duration), last.getLon(), last.getLat(), null, null, total));
		}
		return result;
	}
}
