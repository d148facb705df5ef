/*
 * A network vertex with an id and a lon/lat position, usable as an ILonLat. It defines no equals
 * or hashCode, so maps and comparisons go by instance.
 */
package jp.ac.ut.csis.pflow.routing4.res;

import jp.ac.ut.csis.pflow.geom2.ILonLat;

public class Node implements ILonLat {
	private String _nodeId;
	private double _lon;
	private double _lat;

	public Node(String nodeId, double lon, double lat) {
		_nodeId = nodeId;
		_lon = lon;
		_lat = lat;
	}

	public String getNodeID() {
		return _nodeId;
	}

	@Override
	public double getLon() {
		return _lon;
	}

	@Override
	public double getLat() {
		return _lat;
	}
}
