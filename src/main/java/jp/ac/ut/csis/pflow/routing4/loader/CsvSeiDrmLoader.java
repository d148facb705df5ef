/*
 * Builds a Network from a CSV file of links. Chained setters give the file, the header skip and
 * the geometry flag. load then passes each line to the shared INetworkLoader.addLink. A file has
 * to be set before load, since a null File makes FileReader throw.
 */
package jp.ac.ut.csis.pflow.routing4.loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import jp.ac.ut.csis.pflow.routing4.res.Network;

import org.apache.commons.lang.text.StrTokenizer;

/**
 * Loads a road network from a CSV file of the network layout (see INetworkLoader), one link a
 * line.
 */
public class CsvSeiDrmLoader implements INetworkLoader {
	private File _networkFile;
	private boolean _headerFlag;
	private boolean _geometryFlag;

	public CsvSeiDrmLoader setNetworkFile(File networkFile) {
		_networkFile = networkFile;
		return this;
	}

	/** whether the first line is a header, to be skipped */
	public CsvSeiDrmLoader setHeaderFlag(boolean headerFlag) {
		_headerFlag = headerFlag;
		return this;
	}

	/** whether to read the link geometry */
	public CsvSeiDrmLoader setGeometryFlag(boolean geometryFlag) {
		_geometryFlag = geometryFlag;
		return this;
	}

	public Network load() {
		Network network = new Network();
		try (BufferedReader br = new BufferedReader(new FileReader(_networkFile))) {
			// A flagged header is read and dropped; line is then reassigned by the loop.
			String line = _headerFlag ? br.readLine() : null;
			// One tokenizer is reset for every line; CSV quoting lets a quoted WKT geometry keep
			// its commas.
			StrTokenizer st = StrTokenizer.getCSVInstance();
			while ((line = br.readLine()) != null) {
				// Without geometry, each link is a straight line between its two nodes.
				INetworkLoader.addLink(network, st.reset(line).getTokenArray(), _geometryFlag);
			}
		} catch (IOException exp) {
			// A read failure is printed, and the links read so far are returned.
			exp.printStackTrace();
		}
		return network;
	}
}
