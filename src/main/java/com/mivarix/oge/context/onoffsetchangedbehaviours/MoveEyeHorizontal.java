/*
 * Slides the eye position and the view direction along x by the same amount on each offset change,
 * so the scene pans sideways without turning. The length across the full offset range comes from
 * Length, and LengthPortrait or LengthLandscape override it per orientation.
 */
package com.mivarix.oge.context.onoffsetchangedbehaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnOffsetChangedBehaviour;
import com.mivarix.oge.context.Eye;
import com.mivarix.oge.utils.Parameters;

public class MoveEyeHorizontal extends AOnOffsetChangedBehaviour
{
	public static final String ATTR_LENGTH = "Length";
	public static final String ATTR_LENGTH_PORTRAIT = "LengthPortrait";
	public static final String ATTR_LENGTH_LANDSCAPE = "LengthLandscape";

	protected float lengthP = 1f, lengthL = 1f;

	public MoveEyeHorizontal(float lengthP, float lengthL)
	{
		super(null);
		this.lengthP = lengthP;
		this.lengthL = lengthL;
	}

	public MoveEyeHorizontal(Parameters params)
	{
		super(params);
		// Both lengths start from Length, defaulting to 1, and each orientation key replaces its
		// value only when present.
		lengthP = lengthL = params.getFloat(ATTR_LENGTH, 1f);
		lengthP = params.getFloat(ATTR_LENGTH_PORTRAIT, lengthP);
		lengthL = params.getFloat(ATTR_LENGTH_LANDSCAPE, lengthL);
	}

	@Override
	public void onOffsetsChanged(OGEContext ogeContext, float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		Eye eye = ogeContext.getEye();
		float[] pos = eye.getPosition();
		float[] view = eye.getViewDirection();

		// With length 2, xOffset 0 gives +1 and moves the eye to x-1, while xOffset 1 moves it to
		// x+1. Unlike the scrollers, this method does not request a view-matrix update.
		float length = (0.5f - xOffset) * 
				(ogeContext.getScreenOrientation() == OGEContext.EScreenOrientation.PORTRAIT ? lengthP : lengthL);
		eye.setPositionCurrent(new float[] { pos[0] - length, pos[1], pos[2] });
		eye.setViewDirectionCurrent(new float[] { view[0] - length, view[1], view[2] });
	}
}
