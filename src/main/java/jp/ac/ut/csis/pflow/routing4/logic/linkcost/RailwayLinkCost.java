/*
 * Distance-only cost with no transport speed, so the least-cost rail route is the shortest in
 * metres.
 */
package jp.ac.ut.csis.pflow.routing4.logic.linkcost;

import jp.ac.ut.csis.pflow.routing4.res.Link;

/**
 * A railway link costs its length (m).
 */
public class RailwayLinkCost implements ILinkCost {
	@Override
	public double getCost(Link link) {
		return link.getLength();
	}
}
