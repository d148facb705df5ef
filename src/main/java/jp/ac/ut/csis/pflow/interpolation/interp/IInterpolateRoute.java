/*
 * Declares the contract for turning one trip into timestamped network points, plus integer codes
 * naming the kinds of network an implementation may interpolate on.
 */
package jp.ac.ut.csis.pflow.interpolation.interp;

import java.util.List;

import jp.ac.ut.csis.pflow.interpolation.trip.ITrip;
import jp.ac.ut.csis.pflow.interpolation.trip.STNetworkPoint;
import jp.ac.ut.csis.pflow.routing4.loader.INetworkLoader;

/**
 * 経路補間を行うインタフェースです。補間に使うネットワークの種別の定数を持ちます。
 */
public interface IInterpolateRoute {
	/** 道路DRMデータ */
	public static final int NETWORK_TYPE_ORIGINAL_DRM2017 = 1;
	/** 簡素化したネットワークデータ */
	public static final int NETWORK_TYPE_SIMPLIFIED_DRM2017 = 2;
	/** 鉄道ネットワークデータ */
	public static final int NETWORK_TYPE_RAILWAY = 3;

	/**
	 * The implementations in this document return null rather than throw when the trip cannot be
	 * matched onto their network.
	 */
	public List<STNetworkPoint> interpolate(ITrip trip);

	/**
	 * An implementation that needs no network may return null here.
	 */
	public INetworkLoader getNetworkLoader();

}
