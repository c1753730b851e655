package com.mivarix.oge.context;

import android.view.MotionEvent;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.utils.Parameters;

/**
 * Gets every touch event of the wallpaper, on the thread that delivers it.
 */
public abstract class AOnTouchBehaviour {
	/**
	 * From the Params element. It is empty, not null, when the behaviour is configured without
	 * one.
	 */
	protected Parameters params;

	public AOnTouchBehaviour(Parameters params) {
		this.params = params;
	}

	/**
	 * @param eyePos current eye position in world space
	 * @param clickVec unit direction, in world space, of the ray from the eye through the touched
	 *            pixel
	 */
	public abstract void onTouch(MotionEvent event, OGEContext context, float[] eyePos, float[] clickVec);
}
