/*
 * Prices road links by travel time for AStar. The transport's km/h velocity is turned into m/s
 * once, and both the link cost and the straight-line estimate divide a distance by it.
 */
package jp.ac.ut.csis.pflow.routing4.logic.linkcost;

import jp.ac.ut.csis.pflow.geom2.DistanceUtils;
import jp.ac.ut.csis.pflow.routing4.logic.transport.DrmTransport;
import jp.ac.ut.csis.pflow.routing4.res.Link;
import jp.ac.ut.csis.pflow.routing4.res.Node;

/**
 * A link costs its travel time (s) at the transport's velocity; the estimate between two nodes is
 * the time of their straight distance, never above the cost of a path between them.
 */
public class AStarLinkCost implements ILinkCost {
	private double _metersPerSecond;

	public AStarLinkCost(DrmTransport transport) {
		// Divides km/h by 3.6 to get m/s. VEHICLE's 30.0 becomes about 8.33 m/s, so a 1000 m link
		// costs about 120 s.
		_metersPerSecond = transport.getVelocity() / 3.6;
	}

	@Override
	public double getCost(Link link) {
		return link.getLength() / _metersPerSecond;
	}

	public double estimate(Node from, Node to) {
		return DistanceUtils.distance(from, to) / _metersPerSecond;
	}
}
