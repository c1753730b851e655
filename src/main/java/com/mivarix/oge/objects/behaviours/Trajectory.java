/*
 * Moves an object along a named trajectory from the resources, using a trajectory instance of its
 * own that advances by the frame's milliseconds and returns a movement to apply.
 */
package com.mivarix.oge.objects.behaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.objects.trajectories.TrajectotyInstance;
import com.mivarix.oge.utils.Parameters;

public class Trajectory extends ASceneObjectBehaviour {
	
	public static final String ATTR_TRAJECTORY_ID = "TrajectoryId";
	public static final String ATTR_START_TIME = "StartTime";
	
	private TrajectotyInstance trajectory;

	public Trajectory(Parameters params, OGEContext context) {
		super(params, context);
		// Each behaviour, copies included, gets a fresh trajectory instance looked up by id and
		// started at the configured time.
		trajectory = context.getResources().getNewTrajetcoryInstance(params.get(ATTR_TRAJECTORY_ID));
		trajectory.init(params.getInt(ATTR_START_TIME, 0));
	}

	@Override
	public boolean dt(SceneObject obj, long time, int dtMS, float dtS) {
		// The trajectory is advanced first, so the move applied is the one for this frame.
		trajectory.moveToNextPoint(dtMS);
		obj.movePosition(trajectory.getMove());				
		return false;
	}

	@Override
	public ASceneObjectBehaviour getNewInstance() {
		return new Trajectory(getParams(), getContext());
	}

}
