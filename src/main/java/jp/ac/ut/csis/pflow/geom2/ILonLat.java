/*
 * Is the lon/lat read interface that distances, meshes and routing take as input.
 */
package jp.ac.ut.csis.pflow.geom2;

/**
 * A position in degrees of longitude and latitude.
 */
public interface ILonLat {
	double getLon();

	double getLat();
}
