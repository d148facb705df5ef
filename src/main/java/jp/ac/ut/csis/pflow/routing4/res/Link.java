/*
 * One network edge: its id, both end nodes, its length and its vertex geometry, exactly as passed
 * to the constructor. Network indexes the edge under both end nodes, and Route reads its geometry
 * reversed when it is travelled from the head.
 */
package jp.ac.ut.csis.pflow.routing4.res;

import java.util.List;

import jp.ac.ut.csis.pflow.geom2.ILonLat;

/**
 * A link from its tail node to its head node, travelled either way.
 */
public class Link {
	private String _linkId;
	private Node _tailNode;
	private Node _headNode;
	private double _length;
	/**
	 * Ordered from tail to head, so Route reverses a copy when the link is travelled the other
	 * way.
	 */
	private List<ILonLat> _lineString;

	public Link(String linkId, Node tailNode, Node headNode, double length, List<ILonLat> lineString) {
		_linkId = linkId;
		_tailNode = tailNode;
		_headNode = headNode;
		_length = length;
		_lineString = lineString;
	}

	public String getLinkID() {
		return _linkId;
	}

	public Node getTailNode() {
		return _tailNode;
	}

	public Node getHeadNode() {
		return _headNode;
	}

	/** the other end of the link */
	public Node getOppositeNode(Node node) {
		// Compares by identity. Passing the tail object gives the head, and any other node object
		// gives the tail.
		return node == _tailNode ? _headNode : _tailNode;
	}

	/** length in metres */
	public double getLength() {
		return _length;
	}

	/** the vertices from the tail node to the head node */
	public List<ILonLat> getLineString() {
		return _lineString;
	}
}
