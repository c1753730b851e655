package com.mivarix.oge.objects.trajectories;

/**
 * A point of a trajectory: a position reached at time t, in ms from the trajectory start.
 */
public class TrajectoryPoint {
	/**
	 * Public and replaceable, unlike t. The constructor keeps the given array itself.
	 */
	public float[] position;
	private final float t;

	public TrajectoryPoint(float x, float y, float z, float t) {
		this(new float[] { x, y, z }, t);
	}

	public TrajectoryPoint(float[] position, float t) {
		this.position = position;
		this.t = t;
	}

	public float getT() {
		return t;
	}
}
