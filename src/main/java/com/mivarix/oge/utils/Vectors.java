package com.mivarix.oge.utils;

/**
 * Helpers on plain float vectors.
 */
public class Vectors {
	/**
	 * Euclidean length, e.g. (3,4,0) gives 5.
	 */
	public static float getLength(float[] v) {
		// Works for any size: an empty array gives 0, and two elements work too.
		float sum = 0;
		for (float value : v) {
			sum += value * value;
		}
		return (float) Math.sqrt(sum);
	}
}
