/*
 * Single cost hook that Dijkstra and AStar take at construction to weigh each link they expand.
 */
package jp.ac.ut.csis.pflow.routing4.logic.linkcost;

import jp.ac.ut.csis.pflow.routing4.res.Link;

/**
 * The cost of travelling a link, which routing logics minimise.
 */
public interface ILinkCost {
	double getCost(Link link);
}
