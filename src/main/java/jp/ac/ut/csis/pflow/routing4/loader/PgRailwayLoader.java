package jp.ac.ut.csis.pflow.routing4.loader;

/**
 * Loads a railway network from its table, read the same way as the road one; with no query
 * condition set, the whole table.
 */
public class PgRailwayLoader extends PgSeiDrmLoader {
}
