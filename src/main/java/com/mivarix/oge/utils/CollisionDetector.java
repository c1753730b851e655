/*
 * Returns where the ray from eye along dir meets the plane at height z; dir[2] must be nonzero.
 */
package com.mivarix.oge.utils;

public class CollisionDetector {
	public static float[] getCollisionPointWithZPlane(float[] eye, float[] dir, float z)
	{
		float t = (z - eye[2])/dir[2];
		return new float[]{eye[0] + t*dir[0],
				eye[1] + t*dir[1],
				z};
	}
}
