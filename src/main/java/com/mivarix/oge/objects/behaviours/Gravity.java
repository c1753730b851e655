/*
 * Adds the world gravity vector to the object's speed each frame, then lets every enabled gravity
 * point push or pull it. A point's force is either constant or falls off with the square of the
 * scaled distance, and is capped by the point's maximum before being applied.
 */
package com.mivarix.oge.objects.behaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.GravityPoint;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

import java.util.List;

public class Gravity extends ASceneObjectBehaviour {
	
	public Gravity(Parameters params, OGEContext context) {
		super(params, context);
	}

	@Override
	public boolean dt(SceneObject obj, long time, int dtMS, float dtS) {
		float[] gravity = obj.getScene().getWorld().getGravity();
		// A weight of zero counts as negative, so such an object falls the other way.
		float gSign = (obj.getWeight() > 0 ? 1 : -1) * dtS;
		obj.addSpeed(gravity[0] * gSign, gravity[1] * gSign, gravity[2] * gSign);
		
		List<GravityPoint> gpoints = obj.getScene().getWorld().getGravityPoints();
		
		if (gpoints != null && gpoints.size() > 0) {
			for(GravityPoint gp : gpoints) {
				if (gp.isEnabled()) {
					float[] gpPos = gp.getPoint();
					float[] objPos = obj.getPosition();
					float[] gVec = new float[] {
							-objPos[0] + gpPos[0],
							-objPos[1] + gpPos[1],
							-objPos[2] + gpPos[2],
					};
					
					// An object exactly at the point has no direction to be pushed in, so the
					// point skips it.
					float length = (float) Math.sqrt(gVec[0] * gVec[0] + gVec[1] * gVec[1] + gVec[2] * gVec[2]);
					if (length == 0) continue;
					
					float[] gVecN = new float[] {
						gVec[0] / length,
						gVec[1] / length,
						gVec[2] / length,
				    };
					
					float force = 0;
					if (gp.getType() == GravityPoint.EGravityPointType.LINEAR) {
						force = gp.getForce();						
					} else {
						// Example: force 8, distance multiplier 2 and distance 1 give 8 / (2·1)² =
						// 2.
						force = gp.getForce() / (float) Math.pow(
								gp.getDistanceMultiplayer() * length,
								2);
					}
					
					// The cap applies only when the force exceeds the maximum on the same side of
					// zero as the force.
					if (force > 0 && force > gp.getMaxForce() ||
						force < 0 && force < gp.getMaxForce()) {
						force = gp.getMaxForce();
					}
					
					// `gVecN` points from the object to the point, so a positive force pushes away
					// from it and a negative one pulls toward it.
					obj.addSpeed(
						-force * gVecN[0] * dtS,
						-force * gVecN[1] * dtS,
						-force * gVecN[2] * dtS
					);
				}
			}
		}
		
		return false;
	}

	@Override
	public ASceneObjectBehaviour getNewInstance() {
		return new Gravity(getParams(), getContext());
	}

}
