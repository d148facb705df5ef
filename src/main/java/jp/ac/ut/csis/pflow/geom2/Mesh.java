/*
 * Wraps a grid-square code string, kept exactly as MeshUtils built it.
 */
package jp.ac.ut.csis.pflow.geom2;

/**
 * A grid square of the Japanese standard grid (JIS X 0410), known by its code.
 */
public class Mesh {
	private String _code;

	public Mesh(String code) {
		_code = code;
	}

	public String getCode() {
		return _code;
	}
}
