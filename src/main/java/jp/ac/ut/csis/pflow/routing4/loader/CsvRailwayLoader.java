package jp.ac.ut.csis.pflow.routing4.loader;

/**
 * Loads a railway network from a CSV file: the road layout without road types, read the same way.
 */
public class CsvRailwayLoader extends CsvSeiDrmLoader {
}
