/*
 * Keeps Trajectory definitions by string id, and getTrajectoryInstance wraps the definition for an
 * id in a new TrajectotyInstance that holds its own playback state.
 */
package com.mivarix.oge.objects.trajectories;

import com.mivarix.oge.OGEContext;

import java.util.HashMap;

public class Trajectories {
	public Trajectories(OGEContext context) {
	}
	private HashMap<String, Trajectory> trajectories = new HashMap<String, Trajectory>();
	public HashMap<String, Trajectory> getTrajectories() {
		return trajectories;
	}
	public void setTrajectories(HashMap<String, Trajectory> trajectories) {
		this.trajectories = trajectories;
	}
	
	public Trajectory getTrajectory(String id) {
		return getTrajectories().get(id);
	}
	
	public void setTrajectory(String id, Trajectory trajectory){
		getTrajectories().put(id, trajectory);
	}
	
	/**
	 * An unknown id gives an instance wrapping null.
	 */
	public TrajectotyInstance getTrajectoryInstance(String trajectoryId) {
		return new TrajectotyInstance(getTrajectory(trajectoryId));
	}
}
