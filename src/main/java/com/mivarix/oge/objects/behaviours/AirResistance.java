/*
 * Applies drag against the object's velocity relative to the world wind, with magnitude
 * proportional to the squared relative speed.
 */
package com.mivarix.oge.objects.behaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

public class AirResistance extends ASceneObjectBehaviour {

	public AirResistance(Parameters params, OGEContext context) {
		super(params, context);
	}

	@Override
	public boolean dt(SceneObject obj, long time, int dtMS, float dtS) {
		float[] wind = obj.getScene().getWorld().getWind();
		float[] speed = obj.getSpeed();
		float[] normSpeed = new float[] {
			speed[0] - wind[0],                  
			speed[1] - wind[1],                  
			speed[2] - wind[2] 
		};
		
		float V2 = normSpeed[0] * normSpeed[0] + normSpeed[1] * normSpeed[1] + normSpeed[2] * normSpeed[2];
		float length = (float) Math.sqrt(V2);
		
		// no relative motion, no drag (avoids 0/0)
		if (length == 0) {
			return false;
		}
		
		// With resistance 0.5, relative speed 2 (V2 = 4), density 1, dtS 0.1 and weight magnitude
		// 2, the speed drops by 0.5·4·1·0.1/2 = 0.1 along the relative direction; density comes
		// from the context's world, wind from the scene's.
		float airForce = obj.getAirResistance() * V2 * context.getWorld().getDensity() * dtS / obj.getWeightAbs(); 
		obj.addSpeed(
			- airForce * normSpeed[0] / length,
			- airForce * normSpeed[1] / length,	
			- airForce * normSpeed[2] / length
		);		
		
		return false;
	}

	@Override
	public ASceneObjectBehaviour getNewInstance() {
		return new AirResistance(getParams(), getContext());		
	}
}
