package com.mivarix.oge.objects.behaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.utils.Parameters;

public class SwingRotation extends ASceneObjectBehaviour {
	public static final String ATTR_ROTATION_FROM = "RotationFrom";
	public static final String ATTR_ROTATION_TO = "RotationTo";
	public static final String ATTR_PERIOD = "Period";
	public static final String ATTR_START_TIME = "StartTime";

	/**
	 * Rotation from
	 */
	private float[] rotationFrom;

	/**
	 * Rotation to
	 */
	private float[] rotationTo;

	/**
	 * How long from last start.
	 */
	private long lifeTime;

	/**
	 * Time to start from.
	 */
	private int startTime;

	/**
	 * Full time of swing cycle.
	 */
	private int period;

	public SwingRotation(float[] rotationFrom, float[] rotationTo, int period, int startTime, OGEContext context) {
		super(null, context);
		init(rotationFrom, rotationTo, period, startTime);
	}

	protected void init(float[] rotationFrom, float[] rotationTo, int period, int startTime) {
		this.rotationFrom = rotationFrom;
		this.rotationTo = rotationTo;
		this.period = period;
		this.startTime = startTime;
		// Adds rather than assigns, so lifeTime starts at startTime only on a fresh instance.
		lifeTime += startTime;
	}
	
	public SwingRotation(Parameters params, OGEContext context) {
		super(params, context);

		// Missing from/to arrays give nulls and a missing period gives 0, which fails on the first
		// tick.
		init(
			params.getFloatArray(ATTR_ROTATION_FROM, null),
			params.getFloatArray(ATTR_ROTATION_TO, null),
			params.getInt(ATTR_PERIOD, 0),
			params.getInt(ATTR_START_TIME, 0)
		);

	}

	/**
	 * Returns 0.5 - sin/2, ranging 0..1; at phase 0 the rotation sits halfway between from and to.
	 */
	protected float getSinPart(int period, long time) {
		float value = 0.5f - (float) Math.sin(
				(double) ((time - getStartTime()) % period) / period * Math.PI * 2) / 2f;

		return value;
	}

	@Override
	public boolean dt(SceneObject obj, long time, int dtMS, float dtS) {
		// lifeTime already includes startTime, and getSinPart subtracts it again, so the phase
		// starts at zero.
		lifeTime += dtMS;
		float sinPart = getSinPart(period, lifeTime);

		obj.setRotation(new float[] {
			rotationFrom[0] + (rotationTo[0] - rotationFrom[0]) * sinPart,
			rotationFrom[1] + (rotationTo[1] - rotationFrom[1]) * sinPart,
			rotationFrom[2] + (rotationTo[2] - rotationFrom[2]) * sinPart,
		});

		return false;
	}

	@Override
	public ASceneObjectBehaviour getNewInstance() {
		// Copies built from parameters re-read them; otherwise the arrays are shared and the phase
		// restarts.
		return getParams() != null ? 
			new SwingRotation(getParams(), getContext()) :
			new SwingRotation(rotationFrom, rotationTo, period, startTime, getContext());
	}


	/**
	 * @return the rotationFrom
	 */
	public float[] getRotationFrom() {
		return rotationFrom;
	}

	/**
	 * @param rotationFrom the rotationFrom to set
	 */
	public void setRotationFrom(float[] rotationFrom) {
		this.rotationFrom = rotationFrom;
	}

	/**
	 * @return the rotationTo
	 */
	public float[] getRotationTo() {
		return rotationTo;
	}

	/**
	 * @param rotationTo the rotationTo to set
	 */
	public void setRotationTo(float[] rotationTo) {
		this.rotationTo = rotationTo;
	}

	/**
	 * @return the lifeTime
	 */
	public long getLifeTime() {
		return lifeTime;
	}

	/**
	 * @param lifeTime the lifeTime to set
	 */
	public void setLifeTime(long lifeTime) {
		this.lifeTime = lifeTime;
	}

	/**
	 * @return the startTime
	 */
	public int getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the period
	 */
	public int getPeriod() {
		return period;
	}

	/**
	 * @param period the period to set
	 */
	public void setPeriod(int period) {
		this.period = period;
	}
}
