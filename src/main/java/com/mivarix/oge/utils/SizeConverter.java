/*
 * Converts sizes written as a number followed by a unit suffix (mm, dip, dp, sp or px) into pixels
 * for the current display. The constructor reads the display metrics once, caches the pixels per
 * single unit, and fills two maps from suffix to converter; both maps hold the same entries. Any
 * parsing failure yields 0 instead of an exception.
 */
package com.mivarix.oge.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.HashMap;

public class SizeConverter {
	private interface UnitsToPixelsConverter {
		public float convert(float value);
	}
	private float mmToPx;
	private float dipToPx;
	private float dpToPx;
	private float spToPx;
	private HashMap<String, UnitsToPixelsConverter> widthConverters = new HashMap<String, UnitsToPixelsConverter>();
	private HashMap<String, UnitsToPixelsConverter> heightConverters = new HashMap<String, UnitsToPixelsConverter>();
	public SizeConverter(Context context) {
		init(context);
	}
	private void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Each factor is the pixel count of one unit, so each later conversion is a single
		// multiply.
		mmToPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, metrics);
		dipToPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
		// dp is another name for dip, so both use the density factor.
		dpToPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
		spToPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, metrics);
		UnitsToPixelsConverter mmc = new UnitsToPixelsConverter() {
			@Override
			public float convert(float units) {
				return mmToPx(units);
			}
		};
		widthConverters.put("mm", mmc);
		heightConverters.put("mm", mmc);
		UnitsToPixelsConverter dipc = new UnitsToPixelsConverter() {
			@Override
			public float convert(float units) {
				return dipToPx(units);
			}
		};
		widthConverters.put("dip", dipc);
		heightConverters.put("dip", dipc);
		UnitsToPixelsConverter dpc = new UnitsToPixelsConverter() {
			@Override
			public float convert(float units) {
				return dpToPx(units);
			}
		};
		widthConverters.put("dp", dpc);
		heightConverters.put("dp", dpc);
		UnitsToPixelsConverter spc = new UnitsToPixelsConverter() {
			@Override
			public float convert(float units) {
				return spToPx(units);
			}
		};
		widthConverters.put("sp", spc);
		heightConverters.put("sp", spc);
		UnitsToPixelsConverter pxc = new UnitsToPixelsConverter() {
			@Override
			public float convert(float units) {
				return units;
			}
		};
		widthConverters.put("px", pxc);
		heightConverters.put("px", pxc);
		
	}
	public float mmToPx(float mm) {
		return mmToPx*mm;
	}
	public float dipToPx(float dip) {
		return dipToPx*dip;
	}
	public float dpToPx(float dp) {
		return dpToPx*dp;
	}
	public float spToPx(float sp) {
		return spToPx*sp;
	}
	/**
	 * @param width size in form of 1mm, 3dip, 34sp, 12px
	 */
	public float widthToPx(String width) {
		return sizeToPx(widthConverters, width);
	}
	public float heightToPx(String height) {
		return sizeToPx(heightConverters, height);
	}
	/**
	 * Uses the height map, which gives the same result as widthToPx.
	 */
	public float toPX(String size) {
		return sizeToPx(heightConverters, size);
	}
	public float pxToMM(float px) {
		// Inverse of mmToPx: pixels divided by pixels per millimetre.
		return px/mmToPx;
	}
	/**
	 * @param size size in form of 1mm, 3dip, 34sp, 12px
	 */
	private float sizeToPx(HashMap<String, UnitsToPixelsConverter> converters, String size) {
		float ret = 0;
		try {
			if (size == null || size.length() == 0)
				return ret;
			int i = 0;
			char c = size.charAt(0);
			// Scans the numeric prefix of digits, dots and minus signs; for "12.5dp" it stops at
			// index 4.
			while (c == '.' || c == '-' || (c >= '0' && c <= '9')) {
				i++;
				if (i < size.length())
					c = size.charAt(i);
				else
					break;
			}
			float value = Float.parseFloat(size.substring(0, i));
			// The rest must match a key exactly, so "12 dp" with a space, or "12DP", finds no
			// converter.
			String units = size.substring(i, size.length());
			// A missing unit makes get return null and this call throw, and the catch turns that
			// into 0; a unitless "12" fails the same way because its suffix is empty.
			ret = converters.get(units).convert(value);
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}
}
