/*
 * Moves the object by its current speed scaled to the frame time; at speed 10 per second and dtS
 * 0.016 it moves 0.16.
 */
package com.mivarix.oge.objects.behaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

public class Move extends ASceneObjectBehaviour {

	public Move(Parameters params, OGEContext context) {
		super(params, context);
	}

	@Override
	public boolean dt(SceneObject obj, long time, int dtMS, float dtS) {
		float[] speed = obj.getSpeed();
		
		obj.move(
			speed[0] * dtS, speed[1] * dtS, speed[2] * dtS
		);
		
		return false;
	}

	@Override
	public ASceneObjectBehaviour getNewInstance() {
		return new Move(getParams(), getContext());
	}

}
