/*
 * Pans the camera by shifting the eye position and the view direction by the same x/y amount, so
 * the viewing angle never changes, then refreshes the view matrix. Each shift is (offset - 0.5)
 * times the portrait or landscape length, and z is left alone.
 */
package com.mivarix.oge.context.eyescrolling;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.Eye;

/**
 * An EYE SCROLLER.
 *
 *
 * Moves EYE and moves also VIEW DIRECTION
 */
public class EyePositionScroller implements IEyeScrollerAction
{
	private float	lengthXP;
	private float	lengthYP;
	private float	lengthXL;
	private float	lengthYL;

	public EyePositionScroller()
	{

	}

	public EyePositionScroller(float lengthXP, float lengthYP, float lengthXL, float lengthYL)
	{
		this.lengthXP = lengthXP;
		this.lengthYP = lengthYP;
		this.lengthXL = lengthXL;
		this.lengthYL = lengthYL;
	}

	@Override
	public void onScroll(OGEContext ogeContext, float xOffset, float yOffset)
	{
		Eye eye = ogeContext.getEye();
		float lengthX = ogeContext.getScreenOrientation() == OGEContext.EScreenOrientation.PORTRAIT ? lengthXP : lengthXL;
		float lengthY = ogeContext.getScreenOrientation() == OGEContext.EScreenOrientation.PORTRAIT ? lengthYP : lengthYL;

		float[] eyePos = eye.getPosition();
		// For example, xOffset 0.75 with lengthX 4 adds 1 to x, while y is subtracted, so a larger
		// yOffset moves down. With the no-argument constructor every length is 0 and nothing
		// moves.
		eye.setPositionCurrent(new float[] { eyePos[0] + (xOffset - 0.5f) * lengthX, eyePos[1] - (yOffset - 0.5f) * lengthY, eyePos[2] });
		float[] eyeDir = eye.getViewDirection();
		eye.setViewDirectionCurrent(new float[] { eyeDir[0] + (xOffset - 0.5f) * lengthX, eyeDir[1] - (yOffset - 0.5f) * lengthY, eyeDir[2] });

		ogeContext.updateViewMatrix();
	}
}
