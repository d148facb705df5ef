/*
 * A travelled path where link i joins node i and node i+1, as SparseMapMatching builds it.
 * getTrajectory rebuilds the path's geometry from the links' line strings, flipping each one to
 * the direction of travel.
 */
package jp.ac.ut.csis.pflow.routing4.res;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.ac.ut.csis.pflow.geom2.ILonLat;

/**
 * The nodes and links of a path, in travel order.
 */
public class Route {
	/**
	 * Keeps the caller's lists as given, with no copy.
	 */
	private List<Node> _nodes;
	private List<Link> _links;

	public Route(List<Node> nodes, List<Link> links) {
		_nodes = nodes;
		_links = links;
	}

	public boolean isEmpty() {
		return _nodes.isEmpty();
	}

	public List<Node> listNodes() {
		return _nodes;
	}

	public List<Link> listLinks() {
		return _links;
	}

	/**
	 * A new list of the path's vertices in travel order, a shared node once.
	 */
	public List<ILonLat> getTrajectory() {
		List<ILonLat> result = new ArrayList<>();
		if (isEmpty()) {
			return result;
		}
		// The first node stands in for the first line's start vertex.
		result.add(_nodes.get(0));
		for (int i = 0; i < _links.size(); i++) {
			List<ILonLat> line = new ArrayList<>(_links.get(i).getLineString());
			// travelled head to tail
			if (_links.get(i).getTailNode() != _nodes.get(i)) {
				Collections.reverse(line);
			}
			// Drops each line's first vertex, which was already added as the previous line's last
			// one. For example, T23 (three vertices) then T12 (two vertices) yield four points,
			// not five.
			result.addAll(line.subList(1, line.size()));
		}
		return result;
	}
}
