package com.mivarix.oge;

import com.mivarix.oge.objects.sprite.Sprite;

/**
 * Test access to one frame of a context from other packages.
 */
public class Frames {

	/** Runs a frame and gives the copy of the frame buffer that it was drawn through, or null. */
	public static Sprite screenSprite(OGEContext context) {
		// Runs in the context's package so tests elsewhere can read screenSprite; it is read after
		// frame() so it holds that frame's buffer.
		context.frame(System.currentTimeMillis());
		return context.screenSprite;
	}
}
