/*
 * Stores a graph in three hash maps: nodes by id, links by id, and each node's incident links.
 * addLink registers a link's end nodes through addNode and indexes the link under both. Routing
 * can then expand from a node with listLinks and step across a link with getOppositeNode.
 */
package jp.ac.ut.csis.pflow.routing4.res;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nodes and links; each link can be travelled both ways.
 */
public class Network {
	private Map<String, Node> _nodes = new HashMap<>();
	private Map<String, Link> _links = new HashMap<>();
	/**
	 * Keyed by Node instance, so a lookup must use the object held in _nodes. addLink keys by the
	 * instance that addNode returns.
	 */
	private Map<Node, List<Link>> _nodeLinks = new HashMap<>();

	/** the node of that id already in the network, else the node, added */
	public Node addNode(Node node) {
		// The first node stored under an id wins. A later, distinct node with the same id is not
		// stored, and the stored one is returned instead.
		Node known = _nodes.putIfAbsent(node.getNodeID(), node);
		return known != null ? known : node;
	}

	/** adds the link (and its nodes) unless a link of its id is there */
	public void addLink(Link link) {
		// A duplicate link id leaves the first link and its index entries untouched.
		if (_links.putIfAbsent(link.getLinkID(), link) == null) {
			// Indexes the link under the stored node for each end id, which may be a different
			// object from the one the link itself references.
			_nodeLinks.computeIfAbsent(addNode(link.getTailNode()), n -> new ArrayList<>()).add(link);
			_nodeLinks.computeIfAbsent(addNode(link.getHeadNode()), n -> new ArrayList<>()).add(link);
		}
	}

	public Link getLink(String linkId) {
		return _links.get(linkId);
	}

	public Collection<Node> listNodes() {
		return _nodes.values();
	}

	/** the links that start or end at the node */
	public List<Link> listLinks(Node node) {
		// A node with no links, or one not in this network, gets the shared immutable empty list.
		return _nodeLinks.getOrDefault(node, Collections.emptyList());
	}
}
