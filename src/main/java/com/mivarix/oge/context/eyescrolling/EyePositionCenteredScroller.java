/*
 * Orbits the eye position around the view-direction point on a sphere, keeping the distance
 * between them fixed. onScroll turns offsets in the range 0..1 into two spherical angles, each
 * scaled by the portrait or landscape range. It then writes the new position and refreshes the
 * view matrix. Angles passed to the constructor or setAngles are in degrees and are stored in
 * radians.
 */
package com.mivarix.oge.context.eyescrolling;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.Eye;
import com.mivarix.oge.utils.Vectors;

/**
 * An EYE SCROLLER 'TYPE'.
 *
 *
 * Eye rotates around its viewDirection (center of screen) using xOffset and yOffset with an angle defined by angleX and angleY
 */
public class EyePositionCenteredScroller implements IEyeScrollerAction
{
	// angles are stored in radians
	private float	angleXP	= 0;
	private float	angleYP	= 0;
	private float	angleXL	= 0;
	private float	angleYL	= 0;

	public EyePositionCenteredScroller()
	{

	}

	public EyePositionCenteredScroller(float angleXP, float angleYP, float angleXL, float angleYL)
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
		float[] p = eye.getPosition();
		float[] vd = eye.getViewDirection();

		float[] eyeVec = new float[p.length];
		for (int i = 0; i < p.length; i++)
		{
			eyeVec[i] = (p[i] - vd[i]);
		}
		// R is the distance from the view point to the eye, and the new position keeps it.
		float R = Vectors.getLength(eyeVec);

		// At offsets 0.5, alpha is -pi/2 and beta is pi/2, so the x and y terms vanish and the z
		// term is vd[2]+R, putting the eye straight along +z from the view point. Moving an offset
		// away from 0.5 tilts the eye by up to half the configured angle.
		float alpha = -(float) Math.PI / 2 + (ogeContext.getScreenOrientation() == OGEContext.EScreenOrientation.PORTRAIT ? angleYP : angleYL) * (0.5f - yOffset);
		float beta = (float) Math.PI / 2 + (ogeContext.getScreenOrientation() == OGEContext.EScreenOrientation.PORTRAIT ? angleXP : angleXL) * (xOffset - 0.5f);
		eye.setPositionCurrent(new float[] {
				(float) (vd[0] + R * Math.sin(alpha) * Math.cos(beta)),
				(float) (vd[1] + R * Math.cos(alpha)),
				(float) (vd[2] - R * Math.sin(alpha) * Math.sin(beta)) });
		ogeContext.updateViewMatrix();
	}
}
