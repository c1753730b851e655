/*
 * Swings the eye position on a horizontal circle around the view-direction point as xOffset
 * changes, keeping the eye's height. Angles are given in degrees and stored in radians; Angle
 * defaults to 30 and AngleLandscape to 0.
 */
package com.mivarix.oge.context.onoffsetchangedbehaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnOffsetChangedBehaviour;
import com.mivarix.oge.context.Eye;
import com.mivarix.oge.utils.Parameters;
import com.mivarix.oge.utils.Vectors;

public class MoveEyePosition extends AOnOffsetChangedBehaviour
{
	public static final String ATTR_ANGLE = "Angle";
	public static final String ATTR_ANGLE_LANDSCAPE = "AngleLandscape";

	protected float angle = 30f, angleLandscape = 0;

	public MoveEyePosition(Parameters params)
	{
		super(params);
		angle = (float) Math.toRadians(params.getFloat(ATTR_ANGLE, 30));
		angleLandscape = (float) Math.toRadians(params.getFloat(ATTR_ANGLE_LANDSCAPE, 0));
	}

	public MoveEyePosition(Parameters params, float angle, float angleLandscape)
	{
		super(params);
		this.angle = (float) Math.toRadians(angle);
		this.angleLandscape = (float) Math.toRadians(angleLandscape);
	}

	@Override
	public void onOffsetsChanged(OGEContext ogeContext, float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		Eye eye = ogeContext.getEye();
		float[] pos = eye.getPosition();
		float[] view = eye.getViewDirection();

		// R is the eye's distance from the origin and serves as the orbit radius around the view
		// point.
		float R = Vectors.getLength(pos);
		// xOffset 0.5 gives angle 0, placing the eye at view z + R. xOffset 0 with 30 degrees
		// rotates it 15 degrees toward +x. With the landscape default of 0, the eye does not move
		// in landscape.
		float angle = (0.5f - xOffset)
				* (ogeContext.getScreenOrientation() == OGEContext.EScreenOrientation.PORTRAIT ? this.angle : this.angleLandscape);
		eye.setPositionCurrent(new float[] {
				(float) (view[0] + R * Math.sin(angle)),
				pos[1],
				(float) (view[2] + R * Math.cos(angle)) });
	}
}
