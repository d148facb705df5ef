/*
 * Finds the least-cost route between two nodes with a priority queue ordered by cost plus
 * estimate. The estimate is zero here and is overridden by AStar. The link cost object prices each
 * link, and the route is rebuilt backwards from the target through the link that last improved
 * each node.
 */
package jp.ac.ut.csis.pflow.routing4.logic;

import java.util.AbstractMap.SimpleEntry;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import jp.ac.ut.csis.pflow.routing4.logic.linkcost.ILinkCost;
import jp.ac.ut.csis.pflow.routing4.res.Link;
import jp.ac.ut.csis.pflow.routing4.res.Network;
import jp.ac.ut.csis.pflow.routing4.res.Node;
import jp.ac.ut.csis.pflow.routing4.res.Route;

/**
 * The least-cost route between two nodes.
 */
public class Dijkstra {
	private ILinkCost _linkCost;

	public Dijkstra(ILinkCost linkCost) {
		_linkCost = linkCost;
	}

	/** a lower bound of the cost from one node to another; none here */
	protected double estimate(Node from, Node to) {
		return 0.0;
	}

	/** the least-cost route, or null where no path exists */
	public Route getRoute(Network network, Node from, Node to) {
		// costs holds the best cost found for each node, prevLinks the link that gave it, and done
		// the nodes already expanded.
		Map<Node, Double> costs = new HashMap<>();
		Map<Node, Link> prevLinks = new HashMap<>();
		Set<Node> done = new HashSet<>();
		PriorityQueue<SimpleEntry<Node, Double>> queue = new PriorityQueue<>(Map.Entry.comparingByValue());
		costs.put(from, 0.0);
		queue.add(new SimpleEntry<>(from, estimate(from, to)));
		while (!queue.isEmpty()) {
			// A node may be queued several times with older, higher costs; done skips those stale
			// entries.
			Node node = queue.poll().getKey();
			// Stops once the target is polled. Nodes are compared by identity here and in the
			// backtrack.
			if (node == to) {
				break;
			}
			if (!done.add(node)) {
				continue;
			}
			for (Link link : network.listLinks(node)) {
				// Each link the network lists for the node is followed to its other end.
				Node next = link.getOppositeNode(node);
				double cost = costs.get(node) + _linkCost.getCost(link);
				if (cost < costs.getOrDefault(next, Double.POSITIVE_INFINITY)) {
					costs.put(next, cost);
					prevLinks.put(next, link);
					queue.add(new SimpleEntry<>(next, cost + estimate(next, to)));
				}
			}
		}
		// A target never reached has no cost. When from is to, the route is one node with no
		// links.
		if (!costs.containsKey(to)) {
			return null;
		}
		LinkedList<Node> nodes = new LinkedList<>();
		LinkedList<Link> links = new LinkedList<>();
		nodes.add(to);
		// Walks back from the target through prevLinks, putting each link and node at the front,
		// so the lists run from the start.
		while (nodes.getFirst() != from) {
			Link link = prevLinks.get(nodes.getFirst());
			links.addFirst(link);
			nodes.addFirst(link.getOppositeNode(nodes.getFirst()));
		}
		return new Route(nodes, links);
	}
}
