package com.mivarix.oge.context;

/**
 * Point that pulls or pushes objects with the Gravity behaviour. A positive force pushes away, a
 * negative one pulls. LINEAR points act with the same force at any distance; SQUARE points with
 * force / (distanceMultiplayer * distance)^2, capped at maxForce, which shares the sign of force.
 */
public class GravityPoint {
	public enum EGravityPointType {
		LINEAR,
		SQUARE
	}

	/**
	 * Volatile fields let changes made on another thread reach the next update. For point, only a
	 * new array is seen reliably.
	 */
	private volatile boolean enabled = true;
	private volatile float[] point;
	private final EGravityPointType type;
	private volatile float force;
	private volatile float maxForce;
	/**
	 * The type and multiplier are fixed at construction. Force and maxForce can change later.
	 */
	private final float distanceMultiplayer;

	/**
	 * For example, SQUARE with force 100, distanceMultiplayer 0.1 and distance 50 gives 100 / 5^2
	 * = 4, below a maxForce of 10.
	 */
	public GravityPoint(EGravityPointType type, float[] point, float force, float maxForce, float distanceMultiplayer) {
		this.type = type;
		this.point = point;
		this.force = force;
		this.maxForce = maxForce;
		this.distanceMultiplayer = distanceMultiplayer;
	}

	/**
	 * SQUARE only; LINEAR points need the constructor.
	 */
	public static GravityPoint createSquareGravityPoint(float[] point, float force, float maxForce, float distanceMultiplier) {
		return new GravityPoint(EGravityPointType.SQUARE, point, force, maxForce, distanceMultiplier);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public float[] getPoint() {
		return point;
	}

	public void setPoint(float[] point) {
		this.point = point;
	}

	public EGravityPointType getType() {
		return type;
	}

	public float getForce() {
		return force;
	}

	public void setForce(float force) {
		this.force = force;
	}

	public float getMaxForce() {
		return maxForce;
	}

	public void setMaxForce(float maxForce) {
		this.maxForce = maxForce;
	}

	public float getDistanceMultiplayer() {
		return distanceMultiplayer;
	}
}
