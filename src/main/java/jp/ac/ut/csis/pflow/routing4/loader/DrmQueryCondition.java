/*
 * Describes one area for the database network loader: a lon/lat rectangle, a buffer in metres and
 * optional road types. getBufferedRect converts the buffer into degrees.
 */
package jp.ac.ut.csis.pflow.routing4.loader;

import java.awt.geom.Rectangle2D;

/**
 * Selects the links with a node inside a lon/lat rectangle grown by a buffer (m), of the given
 * road types only where they are given.
 */
public class DrmQueryCondition {
	/** metres in a degree of latitude */
	private static final double METERS_PER_DEGREE = 111195.08;
	private Rectangle2D _rect;
	private double _buffer;
	private int[] _roadTypes;

	public DrmQueryCondition(Rectangle2D rect, double buffer) {
		this(rect, buffer, null);
	}

	public DrmQueryCondition(Rectangle2D rect, double buffer, int[] roadTypes) {
		_rect = rect;
		_buffer = buffer;
		_roadTypes = roadTypes;
	}

	/** the rectangle grown by the buffer on every side */
	public Rectangle2D getBufferedRect() {
		// Example: a 1000 m buffer is about 0.008993 degrees of latitude. At latitude 60, the
		// cosine of 0.5 makes it about 0.017986 degrees of longitude.
		double dy = _buffer / METERS_PER_DEGREE;
		// The latitude farthest from the equator has the shortest degree of longitude, so dividing
		// by its cosine widens enough across the whole rectangle.
		double maxLat = Math.max(Math.abs(_rect.getMinY()), Math.abs(_rect.getMaxY()));
		double dx = dy / Math.cos(Math.toRadians(maxLat));
		return new Rectangle2D.Double(_rect.getMinX() - dx, _rect.getMinY() - dy, _rect.getWidth() + 2 * dx,
				_rect.getHeight() + 2 * dy);
	}

	/** null where any road type */
	public int[] getRoadTypes() {
		return _roadTypes;
	}
}
