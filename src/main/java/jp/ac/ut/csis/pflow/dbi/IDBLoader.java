/*
 * Hands out the JDBC connection that the database-backed route interpolation loads its data from.
 */
package jp.ac.ut.csis.pflow.dbi;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Gives a database connection; the library's caller hands one in.
 */
public interface IDBLoader {
	Connection connect() throws SQLException;
}
