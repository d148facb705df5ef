/*
 * Runs Dijkstra's search ordered by cost so far plus the link cost's estimate of the cost left.
 * With an estimate that never exceeds the true cost, the route stays least-cost.
 */
package jp.ac.ut.csis.pflow.routing4.logic;

import jp.ac.ut.csis.pflow.routing4.logic.linkcost.AStarLinkCost;
import jp.ac.ut.csis.pflow.routing4.res.Node;

/**
 * Dijkstra guided by the link cost's estimate of the cost left.
 */
public class AStar extends Dijkstra {
	private AStarLinkCost _linkCost;

	public AStar(AStarLinkCost linkCost) {
		super(linkCost);
		_linkCost = linkCost;
	}

	@Override
	protected double estimate(Node from, Node to) {
		return _linkCost.estimate(from, to);
	}
}
