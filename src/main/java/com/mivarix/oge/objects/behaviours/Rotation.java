/*
 * Adds a fixed rotation rate per second to the object each frame. The rate is either given
 * directly or, when a "to" rate is set, drawn once per axis between the "from" and "to" values.
 * Copies keep the bounds rather than the drawn rate, so each copy draws again.
 */
package com.mivarix.oge.objects.behaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

import java.util.Random;

public class Rotation extends ASceneObjectBehaviour {

	public static final String ATTR_ROTATION = "Rotation";
	public static final String ATTR_ROTATION_TO = "RotationTo";


	/**
	 * Rotation added per second.
	 */
	private float[] rotation;
	
	private float[] rotationFrom;
	private float[] rotationTo;
	
	public Rotation(float[] rotation, OGEContext context) {
		super(null, context);
		setRotation(rotation);
		// With no "to" rate, `init` stores this same array as both `rotationFrom` and the rate.
		init(rotation, null);
	}

	public Rotation(Parameters params, OGEContext context) {
		super(params, context);
		
		// A missing rotation parameter defaults to no rotation; a missing "to" value leaves the
		// rate fixed.
		rotationFrom = params.getFloatArray(ATTR_ROTATION, new float[] {0f, 0f, 0f});
		rotationTo = params.getFloatArray(ATTR_ROTATION_TO, null); 
		
		init(rotationFrom, rotationTo);
	}
	
	public Rotation(Parameters params, OGEContext context, float[] rotationFrom, float[] rotationTo) {
		super(params, context);
		
		this.rotationFrom = rotationFrom;
		this.rotationTo = rotationTo;
		
		init(rotationFrom, rotationTo);
	}
	
	/**
	 * With rotationTo set, each axis rate is random between from and to, with a generator of its
	 * own.
	 */
	public void init(float[] rotationFrom, float[] rotationTo) {
		this.rotationFrom = rotationFrom;
		this.rotationTo = rotationTo;

		if (rotationTo != null) {
			Random rand = new Random();
			// `nextFloat` lies in [0, 1), so from 0 to 90 with a draw of 0.5 gives 45 on that
			// axis.
			setRotation(new float[] {
				rotationFrom[0] + (rotationTo[0] - rotationFrom[0]) * rand.nextFloat(),
				rotationFrom[1] + (rotationTo[1] - rotationFrom[1]) * rand.nextFloat(),
				rotationFrom[2] + (rotationTo[2] - rotationFrom[2]) * rand.nextFloat(),
			});
		} else {
			setRotation(rotationFrom);
		}
	}
	
	@Override
	public boolean dt(SceneObject obj, long time, int dtMS, float dtS) {
		// A rate of 90 per second at dtS 0.5 adds 45.
		obj.addRotation(rotation[0] * dtS, rotation[1] * dtS, rotation[2] * dtS);
		return false;
	}

	public void setRotation(float[] rotation) {
		this.rotation = rotation;
	}
	
	@Override
	public ASceneObjectBehaviour getNewInstance() {		
		return new Rotation(params, context, rotationFrom, rotationTo);
	}
}
