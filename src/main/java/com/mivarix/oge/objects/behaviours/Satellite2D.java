/*
 * Places the object each frame on a circle in the X/Y plane around a center, with its z fixed at
 * the center's z. The angle comes from time accumulated since a configurable start time, taken
 * modulo the period, so the object goes round once per period.
 */
package com.mivarix.oge.objects.behaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

public class Satellite2D extends ASceneObjectBehaviour {
	public static final String ATTR_CENTER = "Center";
	public static final String ATTR_R = "R";
	public static final String ATTR_PERIOD = "Period";
	public static final String ATTR_START_TIME = "StartTime";
	
	
	/**
	 * R of the satellite in X/Y coordinate
	 */
	protected float R;
	protected float[] center;	
	
	/**
	 * time to make a circle in ms
	 */
	protected int period;
	
	protected long lifeTime;
	
	
	public Satellite2D(Parameters params, OGEContext context) {
		super(params, context);
		
		init(
			params.getFloatArray(ATTR_CENTER, new float[] {0f, 0f, 0f}),
			params.getFloat(ATTR_R, 1f),
			params.getInt(ATTR_PERIOD, 1000),
			params.getInt(ATTR_START_TIME, 0)
		);		
	}

	public Satellite2D(Parameters params, OGEContext context, float[] center, float R, int period, int startTime) {
		super(params, context);
		
		init(center, R, period, startTime);
	}
	
	public void init(float[] center, float R, int period, int startTime) {
		this.center = center;
		this.R = R;
		this.period = period;		
		// The start time shifts the phase: in a 1000 ms period, a start time of 250 begins a
		// quarter turn in.
		lifeTime = startTime;
	}
	
	@Override
	public boolean dt(SceneObject obj, long time, int dtMS, float dtS) {		
		lifeTime += dtMS;		
		// With period 1000 and `lifeTime` 250, the angle is π/2 and the position is center + (0,
		// R); a period of 0 makes the long modulo throw.
		float angle = (float) (((float)(lifeTime % period)) / period * Math.PI * 2);
		obj.setPosition(new float[] {
			(float) (center[0] + R * Math.cos(angle)),
			(float) (center[1] + R * Math.sin(angle)),
			center[2]
		});
		
		return false;
	}

	@Override
	public ASceneObjectBehaviour getNewInstance() {
		// The copy restarts at the configured start time, not at this instance's progress, and
		// gets its own center array.
		return new Satellite2D(params, context, center.clone(), R, period, getParams().getInt(ATTR_START_TIME, 0));
	}

}
