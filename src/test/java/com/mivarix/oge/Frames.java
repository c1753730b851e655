package com.mivarix.oge;

/**
 * Test access to one frame of a context from other packages.
 */
public class Frames {

	/** Runs a frame and tells whether it was drawn through the frame buffer. */
	public static boolean drawnThroughFrameBuffer(OGEContext context) {
		context.frame(System.currentTimeMillis());
		return context.screenSprite != null;
	}
}
