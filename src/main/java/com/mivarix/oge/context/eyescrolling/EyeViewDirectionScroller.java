/*
 * Swings the view-direction point around the eye position, the counterpart of orbiting the eye
 * itself. Offsets become two spherical angles scaled by the portrait or landscape range in
 * radians, and the view matrix is refreshed afterwards.
 */
package com.mivarix.oge.context.eyescrolling;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.Eye;
import com.mivarix.oge.utils.Vectors;

public class EyeViewDirectionScroller implements IEyeScrollerAction
{
	private float	angleXP	= 0;
	private float	angleYP	= 0;
	private float	angleXL	= 0;
	private float	angleYL	= 0;

	public EyeViewDirectionScroller()
	{

	}

	public EyeViewDirectionScroller(float angleXP, float angleYP, float angleXL, float angleYL)
	{
		setAngles(angleXP, angleYP, angleXL, angleYL);
	}

	public void setAngles(float angleXP, float angleYP, float angleXL, float angleYL)
	{
		this.angleXP = toRad(angleXP);
		this.angleYP = toRad(angleYP);
		this.angleXL = toRad(angleXL);
		this.angleYL = toRad(angleYL);
	}

	protected float toRad(float value)
	{
		return (float) (Math.PI / 180) * value;
	}

	@Override
	public void onScroll(OGEContext ogeContext, float xOffset, float yOffset)
	{
		Eye eye = ogeContext.getEye();
		float[] eyePos = eye.getPosition();
		// R is the eye's distance from the origin, not from the current view point, so the target
		// lands on a sphere of that radius centred on the eye.
		float R = Vectors.getLength(eyePos);

		// At offsets 0.5, alpha is -pi/2 and beta is pi/2, which puts the target at eyePos[2] - R
		// on z, so the eye looks along -z.
		float alpha = -(float) Math.PI / 2 + (ogeContext.getScreenOrientation() == OGEContext.EScreenOrientation.PORTRAIT ? angleYP : angleYL) * (0.5f - yOffset);
		float beta = (float) Math.PI / 2 + (ogeContext.getScreenOrientation() == OGEContext.EScreenOrientation.PORTRAIT ? angleXP : angleXL) * (xOffset - 0.5f);
		eye.setViewDirectionCurrent(new float[] {
				(float) (eyePos[0] + R * Math.sin(alpha) * Math.cos(beta)),
				(float) (eyePos[1] + R * Math.cos(alpha)),
				(float) (eyePos[2] + R * Math.sin(alpha) * Math.sin(beta)) });
		ogeContext.updateViewMatrix();
	}
}
