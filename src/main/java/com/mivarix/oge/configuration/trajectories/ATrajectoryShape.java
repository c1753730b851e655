package com.mivarix.oge.configuration.trajectories;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.trajectories.Trajectory;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * One piece of a trajectory, appended after the trajectory's last point.
 */
public abstract class ATrajectoryShape {
	/**
	 * Time the shape takes, in ms.
	 */
	@XStreamAsAttribute
	private int duration;

	/**
	 * This is 0 when the attribute is left out. XStream sets the private field directly, since
	 * there is no setter.
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * Adds the shape's points, dt ms apart, and extends the trajectory's duration by the shape's.
	 */
	public abstract void addToTrajectory(Trajectory trajectory, int dt, OGEContext context);
}
