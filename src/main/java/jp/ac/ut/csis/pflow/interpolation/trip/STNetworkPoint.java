/*
 * Extends a timed position with the routing node and link it matches and its distance from the
 * trip's start. The trip writer turns the node and link into id fields; time and ordering come
 * from LonLatTime.
 */
package jp.ac.ut.csis.pflow.interpolation.trip;

import java.util.Date;

import jp.ac.ut.csis.pflow.geom2.LonLatTime;
import jp.ac.ut.csis.pflow.routing4.res.Link;
import jp.ac.ut.csis.pflow.routing4.res.Node;

/**
 * A timed point of an interpolated route: the network node it stands on and the link from it to
 * the next point (either null where none), and the distance (m) travelled from the trip's start.
 */
public class STNetworkPoint extends LonLatTime {
	private static final long serialVersionUID = 1L;
	private Node _node;
	private Link _link;
	private double _distance;

	public STNetworkPoint(Date ts, double lon, double lat, Node node, Link link, double distance) {
		super(lon, lat, ts);
		_node = node;
		_link = link;
		_distance = distance;
	}

	public Node getNode() {
		return _node;
	}

	public Link getLink() {
		return _link;
	}

	/**
	 * Metres from the route's first point, as assignRouteTimestamp or the minute split worked it
	 * out.
	 */
	public double getDistance() {
		return _distance;
	}
}
