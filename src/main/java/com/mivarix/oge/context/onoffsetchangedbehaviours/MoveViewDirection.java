/*
 * Turns the view-direction point around the eye on a horizontal circle as xOffset changes, keeping
 * the point's height. AnglePortrait and AngleLandscape are given in degrees, each defaulting to
 * 30, and setAngles stores them in radians.
 */
package com.mivarix.oge.context.onoffsetchangedbehaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnOffsetChangedBehaviour;
import com.mivarix.oge.context.Eye;
import com.mivarix.oge.utils.Parameters;
import com.mivarix.oge.utils.Vectors;

public class MoveViewDirection extends AOnOffsetChangedBehaviour
{
	public static final String ATTR_ANGLE = "Angle";
	public static final String ATTR_ANGLE_PORTRAIT = "AnglePortrait";
	public static final String ATTR_ANGLE_LANDSCAPE = "AngleLandscape";

	/**
	 * Both constructors overwrite these initial values through setAngles, so after construction
	 * they hold radians.
	 */
	protected float angleP = 30, angleL = 30;

	public MoveViewDirection(float angleP, float angleL)
	{
		super(null);
		setAngles(angleP, angleL);
	}

	public MoveViewDirection(Parameters params)
	{
		super(params);
		setAngles(params.getFloat(ATTR_ANGLE_PORTRAIT, 30), params.getFloat(ATTR_ANGLE_LANDSCAPE, 30));
	}

	public void setAngles(float angleP, float angleL)
	{
		this.angleL = angleL * (float) (Math.PI / 180);
		this.angleP = angleP * (float) (Math.PI / 180);
	}

	@Override
	public void onOffsetsChanged(OGEContext ogeContext, float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		Eye eye = ogeContext.getEye();
		float[] pos = eye.getPosition();
		float[] view = eye.getViewDirection();

		float R = Vectors.getLength(pos);
		float angle = (0.5f - xOffset)
				* (ogeContext.getScreenOrientation() == OGEContext.EScreenOrientation.PORTRAIT ? angleP : angleL);

		// At xOffset 0.5 the angle is 0 and the target sits at eye z - R, looking along -z.
		// xOffset 0 with 30 degrees turns the view 15 degrees, moving the target toward -x.
		eye.setViewDirectionCurrent(new float[] {
				(float) (pos[0] - R * Math.sin(angle)),
				view[1],
				(float) (pos[2] - R * Math.cos(angle)) });
	}
}
