/*
 * Makes an object's scale swing between two per-axis values along a sine wave with a set period.
 * Each instance keeps its own elapsed time, started from the configured start time.
 */
package com.mivarix.oge.objects.behaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

public class Scaling extends ASceneObjectBehaviour {
	public static final String ATTR_SCALING_FROM = "ScalingFrom";
	public static final String ATTR_SCALING_TO = "ScalingTo";

	public static final String ATTR_SCALING_PERIOD = "Period";
	public static final String ATTR_START_TIME = "StartTime";

	/**
	 * Scaling from
	 */
	protected float[] scalingFrom = new float[] { 1, 1, 1 };
	
	/**
	 * Scaling to
	 */
	protected float[] scalingTo = new float[] { 1, 1, 1 };

	/**
	 * Period of scaling in ms
	 */
	protected int period = 1000;

	/**
	 * Start time of scaling
	 */
	protected long startTime;

	protected long lifeTime = 0;

	public Scaling(Parameters params, OGEContext context) {
		super(params, context);

		scalingFrom = params.getFloatArray(ATTR_SCALING_FROM, scalingFrom);
		scalingTo = params.getFloatArray(ATTR_SCALING_TO, scalingTo);
		period = params.getInt(ATTR_SCALING_PERIOD, period);
		startTime = params.getInt(ATTR_START_TIME, 0);
		lifeTime = startTime;
	}

	public Scaling(Parameters params, OGEContext context, float[] scalingFrom, float[] scalingTo, int period,
			long startTime) {
		super(params, context);
		
		this.scalingFrom = scalingFrom;
		this.scalingTo = scalingTo;
		this.period = period;
		this.startTime = startTime;
		lifeTime = startTime;
	}

	@Override
	public boolean dt(SceneObject obj, long time, int dtMS, float dtS) {
		lifeTime += dtMS;
		
		// The value runs from 0 to 1. At phase 0 it is 0.5, at a quarter period 0 (scalingFrom)
		// and at three quarters 1 (scalingTo).
		float value = 
			(float) (1 - Math.sin((float) (lifeTime % period) / period * Math.PI * 2)) / 2;
					
		
		// Writes straight into the array `getScaling` returns rather than calling a setter; the
		// loop follows that array's length, so `scalingFrom` and `scalingTo` need at least as many
		// entries.
		float[] scaling = obj.getScaling();
		for(int i = 0; i < scaling.length; i++) {			
			scaling[i] = scalingFrom[i] + (scalingTo[i] - scalingFrom[i]) * value;
		}
		
		return false;
	}

	@Override
	public ASceneObjectBehaviour getNewInstance() {
		// Copies share the from and to arrays and restart at the configured start time.
		return new Scaling(params, context, scalingFrom, scalingTo, period, startTime);
	}
}
