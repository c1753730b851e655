package com.mivarix.oge.utils;

public class Vec3 extends UnitPrototype {

	public Vec3(float x, float y, float z) {
		// One column by three rows, like Vec4.
		super(1, 3, new float[]{x,y,z});
	}
}
