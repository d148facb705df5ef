/*
 * Turns a sparse trajectory into a network route. Each observed point is snapped to its nearest
 * node by scanning every node. Whenever the snapped node differs from the last node so far, the
 * logic's getRoute supplies the leg between them. The leg's nodes and links are appended to two
 * running lists that stay in travel order. The lists become the Route only when every point has
 * been handled, and any unreachable leg aborts the whole match.
 */
package jp.ac.ut.csis.pflow.routing4.mapmatching;

import java.util.ArrayList;
import java.util.List;

import jp.ac.ut.csis.pflow.geom2.DistanceUtils;
import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.routing4.logic.Dijkstra;
import jp.ac.ut.csis.pflow.routing4.res.Link;
import jp.ac.ut.csis.pflow.routing4.res.Network;
import jp.ac.ut.csis.pflow.routing4.res.Node;
import jp.ac.ut.csis.pflow.routing4.res.Route;

/**
 * Matches each observed point to its nearest node and joins the logic's routes between
 * consecutive distinct nodes.
 */
public class SparseMapMatching {
	private Dijkstra _logic;

	public SparseMapMatching(Dijkstra logic) {
		_logic = logic;
	}

	/** the joined route, or null where the network has no node or a leg has no path */
	public Route runSparseMapMatching(Network network, List<ILonLatTime> trajectory) {
		List<Node> nodes = new ArrayList<>();
		List<Link> links = new ArrayList<>();
		for (ILonLatTime point : trajectory) {
			Node nearest = null;
			// Starting at infinity lets the first finite distance always win.
			double nearestDistance = Double.POSITIVE_INFINITY;
			for (Node node : network.listNodes()) {
				double distance = DistanceUtils.distance(point, node);
				if (distance < nearestDistance) {
					nearest = node;
					nearestDistance = distance;
				}
			}
			// Null here means no node beat infinity, as with an empty network.
			if (nearest == null) {
				return null;
			}
			if (nodes.isEmpty()) {
				nodes.add(nearest);
			} else if (nearest != nodes.get(nodes.size() - 1)) {
				Route leg = _logic.getRoute(network, nodes.get(nodes.size() - 1), nearest);
				if (leg == null) {
					return null;
				}
				// Skips the leg's first node, which is already the last node held, so each
				// junction appears once and node i stays joined to node i+1 by link i.
				nodes.addAll(leg.listNodes().subList(1, leg.listNodes().size()));
				links.addAll(leg.listLinks());
			}
		}
		// An empty trajectory reaches here with no nodes and yields an empty Route, not null.
		return new Route(nodes, links);
	}
}
