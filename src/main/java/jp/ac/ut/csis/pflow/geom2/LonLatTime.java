/*
 * Stores a longitude, latitude and Date as given, with no setters. It orders points by timestamp
 * first, so a sorted list reads as a trajectory.
 */
package jp.ac.ut.csis.pflow.geom2;

import java.io.Serializable;
import java.util.Date;

/**
 * A timed position, ordered by time, then longitude, then latitude.
 */
public class LonLatTime implements ILonLatTime, Comparable<ILonLatTime>, Serializable {
	private static final long serialVersionUID = 1L;
	private double _lon;
	private double _lat;
	private Date _ts;

	public LonLatTime(double lon, double lat, Date ts) {
		_lon = lon;
		_lat = lat;
		_ts = ts;
	}

	@Override
	public double getLon() {
		return _lon;
	}

	@Override
	public double getLat() {
		return _lat;
	}

	@Override
	public Date getTimeStamp() {
		return _ts;
	}

	@Override
	public int compareTo(ILonLatTime p) {
		// The timestamp decides. Lon and then lat only break ties, so two points at the same time
		// compare as 0 only at the same place.
		int cmp = _ts.compareTo(p.getTimeStamp());
		if (cmp == 0) {
			cmp = Double.compare(_lon, p.getLon());
		}
		return cmp != 0 ? cmp : Double.compare(_lat, p.getLat());
	}
}
