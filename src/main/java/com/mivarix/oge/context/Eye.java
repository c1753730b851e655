package com.mivarix.oge.context;

/**
 * Camera. Position and view direction (the point looked at, not a vector) are the configured base
 * values; the current ones are what the view matrix uses. Eye movers compute the current values
 * from the base ones on every event, so offsets never add up.
 */
public class Eye {
	private float[] position = new float[] { 0f, 0f, 0f };
	private float[] viewDirection = new float[] { 0f, 0f, -1f };
	private float[] up = new float[] { 0f, 1f, 0f };
	/**
	 * The current values start as copies, so changing them never touches the base ones. Volatile
	 * covers only the reference, so writers should swap in a new array rather than edit one in
	 * place.
	 */
	private volatile float[] positionCurrent = position.clone();
	private volatile float[] viewDirectionCurrent = viewDirection.clone();

	public float[] getPosition() {
		// Returns the stored array itself, so writing into it changes the base value.
		return position;
	}

	/**
	 * Also moves the current position there.
	 */
	public void setPosition(float[] position) {
		// Keeps the caller's array without copying, so later changes to it move the base position.
		this.position = position;
		this.positionCurrent = position.clone();
	}

	public float[] getViewDirection() {
		return viewDirection;
	}

	/**
	 * Also moves the current view direction there.
	 */
	public void setViewDirection(float[] viewDirection) {
		this.viewDirection = viewDirection;
		this.viewDirectionCurrent = viewDirection.clone();
	}

	public float[] getUp() {
		return up;
	}

	public void setUp(float[] up) {
		this.up = up;
	}

	public float[] getPositionCurrent() {
		return positionCurrent;
	}

	public void setPositionCurrent(float[] positionCurrent) {
		this.positionCurrent = positionCurrent;
	}

	public float[] getViewDirectionCurrent() {
		return viewDirectionCurrent;
	}

	public void setViewDirectionCurrent(float[] viewDirectionCurrent) {
		this.viewDirectionCurrent = viewDirectionCurrent;
	}

	/**
	 * Puts the current position and view direction back on the base ones.
	 */
	public void center() {
		// Copies again, so later edits of the current arrays leave the base ones alone.
		positionCurrent = position.clone();
		viewDirectionCurrent = viewDirection.clone();
	}
}
