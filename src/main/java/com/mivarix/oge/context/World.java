package com.mivarix.oge.context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Physics of the scene read by the object behaviours: gravity, wind, air density and gravity
 * points. The Std values are the configured baselines that the settings scale from; setGravity
 * and setWind leave them as they are.
 */
public class World {
	/**
	 * Volatile publishes a replaced array to the reading thread; writes into the elements of the
	 * returned array get no such guarantee.
	 */
	private volatile float[] gravity = new float[] { 0f, 0f, 0f };
	private float[] gravityStd = new float[] { 0f, 0f, 0f };
	private volatile float[] wind = new float[] { 0f, 0f, 0f };
	private float[] windStd = new float[] { 0f, 0f, 0f };
	/**
	 * 1 is the start value and stays until setDensity is called.
	 */
	private volatile float density = 1f;
	/**
	 * Filled from settings and touch handlers while the GL thread reads it.
	 */
	private final List<GravityPoint> gravityPoints = new CopyOnWriteArrayList<GravityPoint>();

	public float[] getGravity() {
		return gravity;
	}

	public void setGravity(float[] gravity) {
		this.gravity = gravity;
	}

	public float[] getGravityStd() {
		return gravityStd;
	}

	public void setGravityStd(float[] gravityStd) {
		this.gravityStd = gravityStd;
	}

	public float[] getWind() {
		return wind;
	}

	public void setWind(float[] wind) {
		this.wind = wind;
	}

	public float[] getWindStd() {
		return windStd;
	}

	public void setWindStd(float[] windStd) {
		this.windStd = windStd;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	/**
	 * This is the live list, not a copy. Its iterators work on a snapshot, so a point added during
	 * a pass shows up on the next pass.
	 */
	public List<GravityPoint> getGravityPoints() {
		return gravityPoints;
	}
}
