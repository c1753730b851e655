package com.mivarix.oge.utils;

public class Vec2 extends UnitPrototype {

	public Vec2(float x, float y) {
		// One column by two rows, like Vec4.
		super(1, 2, new float[]{x,y});
	}
}
