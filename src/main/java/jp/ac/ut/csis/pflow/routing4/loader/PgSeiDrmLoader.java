/*
 * Loads a road network from a database table: set the connection, table and optional conditions,
 * then call load. Each condition runs its own query, and all the rows go into one network through
 * INetworkLoader.addLink.
 */
package jp.ac.ut.csis.pflow.routing4.loader;

import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import jp.ac.ut.csis.pflow.routing4.res.Network;

/**
 * Loads the road links that meet any of the query conditions (the network is their union), or the
 * whole table where none is set.
 */
public class PgSeiDrmLoader implements IPgNetworkLoader {
	/**
	 * The column order matters: addLinks reads the columns by position into the row layout addLink
	 * expects.
	 */
	private static final String COLUMNS = "link_id,source_id,target_id,source_lon,source_lat,target_lon,target_lat,length,geom";
	private Connection _con;
	private String _tableName;
	private DrmQueryCondition[] _conditions;

	@Override
	public IPgNetworkLoader setConnection(Connection con) {
		_con = con;
		return this;
	}

	@Override
	public IPgNetworkLoader setTableName(String tableName) {
		_tableName = tableName;
		return this;
	}

	@Override
	public IPgNetworkLoader setQueryConditions(DrmQueryCondition[] conditions) {
		_conditions = conditions;
		return this;
	}

	@Override
	public Network load() throws SQLException {
		Network network = new Network();
		String sql = "SELECT " + COLUMNS + " FROM " + _tableName;
		// With no conditions the whole table is read. An empty array runs no query and returns an
		// empty network.
		if (_conditions == null) {
			try (PreparedStatement ps = _con.prepareStatement(sql)) {
				addLinks(network, ps);
			}
			return network;
		}
		// A link is kept when either end node lies inside the buffered rectangle; a link crossing
		// it with both ends outside is not selected.
		String where = " WHERE ((source_lon BETWEEN ? AND ? AND source_lat BETWEEN ? AND ?)"
				+ " OR (target_lon BETWEEN ? AND ? AND target_lat BETWEEN ? AND ?))";
		for (DrmQueryCondition condition : _conditions) {
			int[] roadTypes = condition.getRoadTypes();
			// The road-type filter and its ninth parameter are added only where the condition has
			// types.
			try (PreparedStatement ps = _con.prepareStatement(sql + where + (roadTypes == null ? "" : " AND road_type = ANY(?)"))) {
				Rectangle2D rect = condition.getBufferedRect();
				for (int i = 0; i < 2; i++) {
					// Parameters 1 to 4 bound the source node and 5 to 8 the target node, both
					// with the same rectangle.
					ps.setDouble(4 * i + 1, rect.getMinX());
					ps.setDouble(4 * i + 2, rect.getMaxX());
					ps.setDouble(4 * i + 3, rect.getMinY());
					ps.setDouble(4 * i + 4, rect.getMaxY());
				}
				if (roadTypes != null) {
					// Parameter 9 is an integer array matched with PostgreSQL's = ANY.
					ps.setArray(9, _con.createArrayOf("integer", Arrays.stream(roadTypes).boxed().toArray()));
				}
				addLinks(network, ps);
			}
		}
		return network;
	}

	private void addLinks(Network network, PreparedStatement ps) throws SQLException {
		// The result set closes when this method ends; the caller's try closes the statement.
		try (ResultSet rs = ps.executeQuery()) {
			// One array is reused for every row, and addLink parses its strings into new objects.
			String[] values = new String[9];
			while (rs.next()) {
				for (int i = 0; i < values.length; i++) {
					values[i] = rs.getString(i + 1);
				}
				// Geometry is always parsed, so getString on geom has to give WKT text.
				INetworkLoader.addLink(network, values, true);
			}
		}
	}
}
