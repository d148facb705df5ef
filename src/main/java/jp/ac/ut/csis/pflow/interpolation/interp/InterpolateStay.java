/*
 * Handles a stay without any network: it casts the trip to Stay and returns exactly two points,
 * one at the start time and one at the end time, both at the start point's longitude and latitude.
 */
package jp.ac.ut.csis.pflow.interpolation.interp;

import java.util.ArrayList;
import java.util.List;

import jp.ac.ut.csis.pflow.dbi.IDBLoader;
import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.interpolation.trip.ITrip;
import jp.ac.ut.csis.pflow.interpolation.trip.STNetworkPoint;
import jp.ac.ut.csis.pflow.interpolation.trip.Stay;
import jp.ac.ut.csis.pflow.routing4.loader.INetworkLoader;

/**
 * 滞留は、補間を実行しない（開始時刻と終了時刻に開始地点の緯度経度を割り当てるだけ）
 */
public class InterpolateStay extends AInterpolateRoute {

	public InterpolateStay(IDBLoader dbLoader) {
		super(dbLoader);
	}

	@Override
	public INetworkLoader getNetworkLoader() {
		// 滞留には、ネットワークデータが不要
		return null;
	}

	@Override
	public List<STNetworkPoint> interpolate(ITrip trip) {
		// A trip that is not a Stay throws ClassCastException, which is not caught here.
		Stay stay = Stay.class.cast(trip);
		ILonLatTime point = stay.getStartPoint();

		List<STNetworkPoint> result = new ArrayList<>();
		result.add(new STNetworkPoint(stay.getStartTime(), point.getLon(), point.getLat(), null, null, 0.0));
		// The second point reuses the start location, so only the end time is taken from the end
		// of the stay.
		result.add(new STNetworkPoint(stay.getEndTime(), point.getLon(), point.getLat(), null, null, 0.0));
		return result;
	}

}
