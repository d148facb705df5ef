/*
 * Turns each trip of one uid into a timed point list and writes it as one trip line. Moves are
 * map-matched on the rail network for TRAIN and on the road network otherwise, then timed along
 * the route by AInterpolateRoute.assignRouteTimestamp. When time split is on, a point is added at
 * each whole minute. Stays go to InterpolateStay. The line layout is the one GpsTripParser reads,
 * so the output can be read back in.
 */
package jp.ac.ut.csis.pflow.interpolation.mt;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.ac.ut.csis.pflow.geom2.DateTimeUtils;
import jp.ac.ut.csis.pflow.geom2.ILonLat;
import jp.ac.ut.csis.pflow.geom2.ILonLatTime;
import jp.ac.ut.csis.pflow.geom2.MeshUtils;
import jp.ac.ut.csis.pflow.geom2.TrajectoryUtils;
import jp.ac.ut.csis.pflow.interpolation.interp.AInterpolateRoute;
import jp.ac.ut.csis.pflow.interpolation.interp.InterpolateStay;
import jp.ac.ut.csis.pflow.interpolation.trip.ITrip;
import jp.ac.ut.csis.pflow.interpolation.trip.Move;
import jp.ac.ut.csis.pflow.interpolation.trip.STNetworkPoint;
import jp.ac.ut.csis.pflow.interpolation.trip.Stay;
import jp.ac.ut.csis.pflow.interpolation.trip.TransportMode;
import jp.ac.ut.csis.pflow.routing4.logic.AStar;
import jp.ac.ut.csis.pflow.routing4.logic.Dijkstra;
import jp.ac.ut.csis.pflow.routing4.logic.linkcost.AStarLinkCost;
import jp.ac.ut.csis.pflow.routing4.logic.linkcost.RailwayLinkCost;
import jp.ac.ut.csis.pflow.routing4.logic.transport.DrmTransport;
import jp.ac.ut.csis.pflow.routing4.mapmatching.SparseMapMatching;
import jp.ac.ut.csis.pflow.routing4.res.Network;
import jp.ac.ut.csis.pflow.routing4.res.Route;
import jp.ac.ut.csis.pflow.thread.AMainThread;

/**
 * Interpolates the trips of one uid on the road and rail networks and writes a trip line for each
 * to a writer that other tasks may share, a whole line at a time.
 */
public class TripInterpolationThread3 implements Runnable {
	/**
	 * Static, so every instance and every task in the process uses one matcher per network kind.
	 */
	private static final SparseMapMatching ROAD_MATCHING = new SparseMapMatching(new AStar(new AStarLinkCost(DrmTransport.VEHICLE)));
	private static final SparseMapMatching RAIL_MATCHING = new SparseMapMatching(new Dijkstra(new RailwayLinkCost()));

	private Network _roadNetwork;
	private Network _railNetwork;
	private BufferedWriter _writer;
	private List<ITrip> _trips;
	/**
	 * Whether to add a point at each whole minute between a move's first and last points.
	 */
	private boolean _enableTimeSplit;

	public TripInterpolationThread3(AMainThread parent, Network roadNetwork, Network railNetwork, BufferedWriter writer,
			List<ITrip> trips, boolean enableTimeSplit) {
		_roadNetwork = roadNetwork;
		_railNetwork = railNetwork;
		_writer = writer;
		_trips = trips;
		_enableTimeSplit = enableTimeSplit;
	}

	@Override
	public void run() {
		// Writes to the writer given to the constructor; TripInterpolationThread2 overrides run to
		// pass its own.
		write(_writer);
	}

	protected void write(BufferedWriter bw) {
		// The trip's number within this task's list, counted from 1, in the line's third field.
		int seq = 1;
		for (ITrip trip : _trips) {
			List<? extends ILonLatTime> points = interpolate(trip);
			List<String> strs = new ArrayList<>();
			for (ILonLatTime p : points) {
				STNetworkPoint np = p instanceof STNetworkPoint ? (STNetworkPoint) p : null;
				// Point fields: a 1-based index, epoch seconds with milliseconds dropped, lat then
				// lon, node and link ids, and the level-6 mesh code. The ids are empty for points
				// that have none, such as observed ends, minute points and unmatched trajectories.
				strs.add(String.format("%d|%d|%.08f|%.08f|%s|%s|%s", strs.size() + 1, p.getTimeStamp().getTime() / 1000,
						p.getLat(), p.getLon(), np == null || np.getNode() == null ? "" : np.getNode().getNodeID(),
						np == null || np.getLink() == null ? "" : np.getLink().getLinkID(),
						MeshUtils.createMesh(6, p.getLon(), p.getLat()).getCode()));
			}
			ILonLat ps = trip.getStartPoint();
			ILonLat pe = trip.getEndPoint();
			// Trip fields in GpsTripParser's order. The mode label is the enum name, so
			// TransportMode.valueOf reads it back.
			String line = String.format("%s,%d,%d,%s,%.08f,%.08f,%.08f,%.08f,%.03f,%d,%d,%.03f,%s", trip.getUid(),
					points.size(), seq++, trip.getTransportMode().getLabel(), ps.getLon(), ps.getLat(), pe.getLon(),
					pe.getLat(), trip.getTripDistance(), trip.getStartTime().getTime() / 1000,
					trip.getEndTime().getTime() / 1000, trip.getAverageVelocity(), String.join(";", strs));
			try {
				// Locking on the writer keeps each line and its newline together when several
				// tasks share one writer.
				synchronized (bw) {
					bw.write(line);
					bw.newLine();
				}
			} catch (IOException exp) {
				// A failed write is printed, and the loop goes on to the next trip.
				exp.printStackTrace();
			}
		}
	}

	/**
	 * The timed route of the trip, or its observed points where it cannot be matched.
	 */
	private List<? extends ILonLatTime> interpolate(ITrip trip) {
		// Stays are handed to InterpolateStay with no database loader.
		if (trip instanceof Stay) {
			return new InterpolateStay(null).interpolate(trip);
		}
		// Every trip other than a Stay is cast to Move; any other type would throw
		// ClassCastException.
		List<ILonLatTime> trajectory = ((Move) trip).getTrajectory();
		boolean train = trip.getTransportMode() == TransportMode.TRAIN;
		// TRAIN matches with Dijkstra on railway link costs over the rail network. Every other
		// mode uses A* on vehicle link costs over the road network.
		Route route = (train ? RAIL_MATCHING : ROAD_MATCHING).runSparseMapMatching(train ? _railNetwork : _roadNetwork, trajectory);
		// With no route or a single node there is nothing to time, so the observed points are
		// returned as they are. Their lines then have empty node and link fields.
		if (route == null || route.listNodes().size() < 2) {
			System.err.printf("failed to interpolate trip %s of %s\n", trip.getTransportMode().getLabel(), trip.getUid());
			return trajectory;
		}
		List<ILonLat> routePoints = route.getTrajectory();
		// Road routes get the observed first and last points at either end, which
		// assignRouteTimestamp detects and keeps as timed end points. Rail routes start and end at
		// their nodes.
		if (!train) {
			routePoints.add(0, trajectory.get(0));
			routePoints.add(trajectory.get(trajectory.size() - 1));
		}
		List<STNetworkPoint> points = AInterpolateRoute.assignRouteTimestamp(trajectory, routePoints, route.listNodes(),
				route.listLinks());
		if (_enableTimeSplit) {
			STNetworkPoint first = points.get(0);
			STNetworkPoint last = points.get(points.size() - 1);
			// Never used as a divisor when zero, since no whole minute lies strictly between two
			// equal times.
			long duration = DateTimeUtils.getDuration(first, last);
			List<STNetworkPoint> minutes = new ArrayList<>();
			for (Date t : DateTimeUtils.getExactTimeWithin(first.getTimeStamp(), last.getTimeStamp(), 60)) {
				// Both ends are excluded so that a minute equal to the first or last time is not
				// doubled.
				if (t.after(first.getTimeStamp()) && t.before(last.getTimeStamp())) {
					ILonLatTime p = TrajectoryUtils.getSTPointAt(points, t);
					// The minute's distance is the last point's distance scaled by elapsed time,
					// not read off the route.
					minutes.add(new STNetworkPoint(t, p.getLon(), p.getLat(), null, null,
							last.getDistance() * DateTimeUtils.getDuration(first.getTimeStamp(), t) / duration));
				}
			}
			points.addAll(minutes);
			// List.sort is stable and the minutes were appended last, so a node and a minute point
			// at the same time keep the node first.
			points.sort(Comparator.comparing(STNetworkPoint::getTimeStamp));
		}
		return points;
	}
}
