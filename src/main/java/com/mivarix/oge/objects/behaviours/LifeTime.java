/*
 * Queues the object for removal once its own age reaches a limit. The limit is fixed at
 * construction, either as given or drawn at random between two bounds, and each copy draws its
 * own.
 */
package com.mivarix.oge.objects.behaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

public class LifeTime extends ASceneObjectBehaviour {
	private long lifeTime;
	private long lifeTimeFrom;
	private long lifeTimeTo;

	public static final String ATTR_LIFE_TIME = "LifeTime";
	public static final String ATTR_LIFE_TIME_TO = "LifeTimeTo";
			
	public LifeTime(Parameters params, OGEContext context) {
		super(params, context);
		
		init(
			params.getInt(ATTR_LIFE_TIME, 0),
			params.getInt(ATTR_LIFE_TIME_TO, 0)
		);
	}

	public LifeTime(OGEContext context, long lifeTime, long lifeTimeTo) {
		super(null, context);
		init(lifeTime, lifeTimeTo);
	}
	
	protected void init(long lifeTime, long lifeTimeTo) {
		this.lifeTimeFrom = lifeTime;
		this.lifeTimeTo = lifeTimeTo;
		
		if (lifeTimeTo != 0) // random
		{
			// A `lifeTimeTo` of 0 means a fixed limit; otherwise from 1000 to 3000 with a random
			// value of 0.25 gives 1500.
			this.lifeTime = (long) (lifeTime + (lifeTimeTo - lifeTime) * Math.random());
		} else {
			this.lifeTime = lifeTime; 	
		}
	}

	/**
	 * Splits on commas and trims, so "1, 2.5,3" gives [1, 2.5, 3]; a non-numeric part throws
	 * `NumberFormatException`.
	 */
	protected float[] pointAttrToFloatArray(String value) {
		String[] parts = value.split(",");
		float[] arr = new float[parts.length];
		
		for(int i = 0; i < arr.length; i++) {
			arr[i] = Float.parseFloat(parts[i].trim());
		}
		
		return arr;
	}
	
	@Override
	public boolean dt(SceneObject obj, long time, int dtMS, float dtS) {
		boolean stopProcessing = false;
		// Returns true once the limit is reached; removal happens later, when the scene drains its
		// remove stack.
		if (obj.getLifeTime() >= lifeTime) {
			obj.getScene().getObjects().addToRemoveStack(obj);
			stopProcessing = true;
		}
		
		return stopProcessing;
	}

	@Override
	public ASceneObjectBehaviour getNewInstance() {
		// The copy gets the original bounds, not the drawn value, so its limit is drawn again.
		return new LifeTime(getContext(), lifeTimeFrom, lifeTimeTo);
	}
	
}
