package com.mivarix.oge.objects.trajectories;

import java.util.ArrayList;
import java.util.List;

/**
 * Path sampled as points in time order. The duration starts at 0 and each shape added by the
 * trajectories reader extends it.
 */
public class Trajectory {
	private String id;
	/**
	 * This changes only through setDuration. addPoint leaves it as it is, so it need not match the
	 * last point's t.
	 */
	private int duration = 0;
	private final List<TrajectoryPoint> points = new ArrayList<TrajectoryPoint>();

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Points are appended as given, with no sorting. Keeping them in time order is up to the
	 * caller.
	 */
	public void addPoint(TrajectoryPoint point) {
		points.add(point);
	}

	public void addPoint(float x, float y, float z, float t) {
		addPoint(new TrajectoryPoint(x, y, z, t));
	}

	/**
	 * The point added last; null while the trajectory is empty.
	 */
	public TrajectoryPoint getLastPoint() {
		return points.isEmpty() ? null : points.get(points.size() - 1);
	}

	/**
	 * This is the live list, so changes made through it reach the trajectory.
	 */
	public List<TrajectoryPoint> getPoints() {
		return points;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
