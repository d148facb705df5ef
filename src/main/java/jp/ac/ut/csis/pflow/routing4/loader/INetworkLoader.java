/*
 * Shares row parsing among the network loaders. The CSV and database loaders both pass each row's
 * string fields to addLink, which builds the two nodes, the link's line string and the link in the
 * network.
 */
package jp.ac.ut.csis.pflow.routing4.loader;

import java.util.ArrayList;
import java.util.List;

import jp.ac.ut.csis.pflow.geom2.ILonLat;
import jp.ac.ut.csis.pflow.routing4.res.Link;
import jp.ac.ut.csis.pflow.routing4.res.Network;
import jp.ac.ut.csis.pflow.routing4.res.Node;

import org.apache.commons.lang.StringUtils;

/**
 * Loads a network whose links are rows of link_id, source_id, target_id, source_lon, source_lat,
 * target_lon, target_lat, length (m), geom (WKT LINESTRING(lon lat, ...)); the road layout adds
 * road_type.
 */
public interface INetworkLoader {

	/**
	 * Adds the link of one row; without geometry, its line string is its two nodes.
	 */
	static void addLink(Network network, String[] values, boolean geometryFlag) {
		// Links hold the Node that network.addNode returns. tail is the source node and head the
		// target.
		Node tail = network.addNode(new Node(values[1], Double.parseDouble(values[3]), Double.parseDouble(values[4])));
		Node head = network.addNode(new Node(values[2], Double.parseDouble(values[5]), Double.parseDouble(values[6])));
		List<ILonLat> lineString = new ArrayList<>();
		if (geometryFlag) {
			// Takes the text between the first '(' and the next ')', splits it at commas into
			// vertices and each vertex at whitespace. For example, LINESTRING(139.70 35.68, 139.71
			// 35.69) gives two vertices.
			for (String vertex : StringUtils.split(StringUtils.substringBetween(values[8], "(", ")"), ',')) {
				String[] lonLat = StringUtils.split(vertex);
				// Vertices are id-less nodes that are not added to the network.
				lineString.add(new Node(null, Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1])));
			}
		} else {
			lineString.add(tail);
			lineString.add(head);
		}
		// The length comes from the row, not from the geometry.
		network.addLink(new Link(values[0], tail, head, Double.parseDouble(values[7]), lineString));
	}
}
