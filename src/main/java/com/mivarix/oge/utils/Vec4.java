/*
 * A four-component column vector: a UnitPrototype with one column and four rows.
 */
package com.mivarix.oge.utils;

public class Vec4 extends UnitPrototype {

	public Vec4(float x, float y, float z, float k) {
		super(1, 4, new float[]{x,y,z,k});
	}
}
