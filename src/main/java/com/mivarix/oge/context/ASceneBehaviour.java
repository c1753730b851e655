package com.mivarix.oge.context;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.utils.Parameters;

/**
 * Runs once per frame, before the objects are updated.
 */
public abstract class ASceneBehaviour {
	/**
	 * From the Params element. It is empty, not null, when the behaviour is configured without
	 * one.
	 */
	protected Parameters params;

	public ASceneBehaviour(Parameters params) {
		this.params = params;
	}

	/**
	 * @param contextTime wall-clock time of the frame, in ms since the epoch
	 * @param dtMS time since the previous frame in ms
	 * @param dtS the same in seconds
	 */
	public abstract void dt(OGEContext context, long contextTime, int dtMS, float dtS);
}
