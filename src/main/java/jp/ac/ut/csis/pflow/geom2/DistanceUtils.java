/*
 * Measures the distance between two lon/lat positions on a sphere of the mean earth radius, using
 * the haversine formula.
 */
package jp.ac.ut.csis.pflow.geom2;

public class DistanceUtils {
	/** mean earth radius (m) */
	private static final double EARTH_RADIUS = 6371008.8;

	/**
	 * The great-circle distance in metres (haversine).
	 */
	public static double distance(ILonLat p0, ILonLat p1) {
		double dLat = Math.toRadians(p1.getLat() - p0.getLat());
		double dLon = Math.toRadians(p1.getLon() - p0.getLon());
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(p0.getLat()))
				* Math.cos(Math.toRadians(p1.getLat())) * Math.pow(Math.sin(dLon / 2), 2);
		// min caps sqrt(a) at 1 so that rounding near antipodal points cannot push asin out of its
		// domain and give NaN.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
	}
}
