/*
 * Builds JIS X 0410 grid-square codes by turning a position into row and column indexes of the
 * eighth square and reading each level's digits off them.
 */
package jp.ac.ut.csis.pflow.geom2;

public class MeshUtils {

	/**
	 * The grid square of the level (1: 80 km, 2: 10 km, 3: 1 km, 4 to 6: halves, quarters and
	 * eighths of the 1 km square) that holds the point.
	 */
	public static Mesh createMesh(int level, double lon, double lat) {
		// row and column of the eighth square; a level-1 square is 640 of them each way
		long y = (long) Math.floor(lat * 960);
		long x = (long) Math.floor((lon - 100) * 640);
		// Example: lat 35.0 and lon 139.0 give y 33600 and x 24960, so the level-1 code is 52
		// (33600/640) then 39 (24960/640), i.e. 5239.
		StringBuilder code = new StringBuilder(String.format("%02d%02d", y / 640, x / 640));
		if (level >= 2) {
			// 80 eighths make a level-2 square, and 8 of those span a level-1 square, so the digit
			// stays within 0 to 7.
			code.append(y / 80 % 8).append(x / 80 % 8);
		}
		if (level >= 3) {
			// 8 eighths make the 1 km square, and ten of those span a level-2 square.
			code.append(y / 8 % 10).append(x / 8 % 10);
		}
		// each further level splits the square in four: 1 south-west, 2 south-east, 3 north-west,
		// 4 north-east
		for (int shift = 2; shift >= 0 && level > 5 - shift; shift--) {
			// The shifted bit of y and x picks the half at this level: level 4 reads bit 2, level
			// 5 bit 1 and level 6 bit 0.
			code.append(1 + 2 * (y >> shift & 1) + (x >> shift & 1));
		}
		return new Mesh(code.toString());
	}
}
