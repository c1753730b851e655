package com.mivarix.oge.context.eyescrolling;

import com.mivarix.oge.OGEContext;

/**
 * Offsets are expected near 0..1, with 0.5 meaning the centred, unmoved state.
 */
public interface IEyeScrollerAction
{
	/**
	 * Invoked when scroll offsets change
	 *
	 * @param ogeContext
	 *            context that provokes events
	 * @param xOffset
	 *            new offset on x
	 * @param yOffset
	 *            new offset on y
	 */
	public void onScroll(OGEContext ogeContext, float xOffset, float yOffset);
}
