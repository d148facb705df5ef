/*
 * Adds chained setters for a connection, a table name and query conditions, plus a load that runs
 * the queries and may throw SQLException.
 */
package jp.ac.ut.csis.pflow.routing4.loader;

import java.sql.Connection;
import java.sql.SQLException;

import jp.ac.ut.csis.pflow.routing4.res.Network;

/**
 * Loads a network from a PostgreSQL table of the network layout.
 */
public interface IPgNetworkLoader extends INetworkLoader {
	IPgNetworkLoader setConnection(Connection con);

	IPgNetworkLoader setTableName(String tableName);

	IPgNetworkLoader setQueryConditions(DrmQueryCondition[] conditions);

	Network load() throws SQLException;
}
