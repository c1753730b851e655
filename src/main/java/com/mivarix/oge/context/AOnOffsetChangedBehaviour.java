package com.mivarix.oge.context;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.utils.Parameters;

/**
 * Gets the home screen offsets whenever the launcher scrolls; offsets run from 0 to 1.
 */
public abstract class AOnOffsetChangedBehaviour {
	/**
	 * From the Params element. It is empty, not null, when the behaviour is configured without
	 * one.
	 */
	protected Parameters params;

	public AOnOffsetChangedBehaviour(Parameters params) {
		this.params = params;
	}

	public abstract void onOffsetsChanged(OGEContext context, float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset);
}
