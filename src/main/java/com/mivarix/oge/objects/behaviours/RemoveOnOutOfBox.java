/*
 * Queues the object for removal as soon as its position leaves an axis-aligned box. The box is
 * given by two corners, read from comma-separated parameters or passed in directly. `p1` must hold
 * the lower bound on every axis and `p2` the upper, or every position counts as outside.
 */
package com.mivarix.oge.objects.behaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

public class RemoveOnOutOfBox extends ASceneObjectBehaviour {

	public static final String ATTR_P1 = "p1";
	public static final String ATTR_P2 = "p2";

	/**
	 * point 1 in box
	 */
	private float[] p1;
	
	/**
	 * point 2 in box
	 */
	private float[] p2;
		
	public RemoveOnOutOfBox(Parameters params, OGEContext context) {		
		super(params, context);
		
		// "0, 0, 0" parses to [0, 0, 0]; a point with fewer than three parts fails later in `dt`
		// with an index error.
		p1 = pointAttrToFloatArray(params.get(ATTR_P1));
		p2 = pointAttrToFloatArray(params.get(ATTR_P2));		
	}

	public RemoveOnOutOfBox(Parameters params, OGEContext context, float[] p1, float[] p2) {		
		super(params, context);
		
		this.p1 = p1;
		this.p2 = p2;
	}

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
		float[] position = obj.getPosition();
		
		boolean stopProcessing = false;		
			
		// The bounds are inclusive: a position exactly on a face stays.
		if (position[0] < p1[0] || position[0] > p2[0] ||
			position[1] < p1[1] || position[1] > p2[1] ||
			position[2] < p1[2] || position[2] > p2[2]
		    ) {
				
			obj.getScene().getObjects().addToRemoveStack(obj);
			
			stopProcessing = true;
		}							
		
		return stopProcessing;
	}

	@Override
	public ASceneObjectBehaviour getNewInstance() {
		// Copies share the same corner arrays, so changing an element of one array affects every
		// copy.
		return new RemoveOnOutOfBox(getParams(), getContext(), p1, p2);
	}

	/**
	 * @return the p1
	 */
	public float[] getP1() {
		return p1;
	}

	/**
	 * @param p1 the p1 to set
	 */
	public void setP1(float[] p1) {
		this.p1 = p1;
	}

	/**
	 * @return the p2
	 */
	public float[] getP2() {
		return p2;
	}

	/**
	 * @param p2 the p2 to set
	 */
	public void setP2(float[] p2) {
		this.p2 = p2;
	}
	
}
