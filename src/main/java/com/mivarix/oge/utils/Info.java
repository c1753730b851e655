/*
 * Logs a texture region given in pixels: its corners as fractions of a square texture of side
 * texSize, and its size in both forms.
 */
package com.mivarix.oge.utils;

import com.amaxsoftware.common.util.Log;

public class Info {
	public static void printTextureMapItemInfo(int texSize, float x1, float y1, float x2, float y2) {
		float sizeX = x2 - x1;
		float sizeY = y2 - y1;
		x1 = x1/texSize;
		y1 = y1/texSize;
		x2 = x2/texSize;
		y2 = y2/texSize;
		Log.i("--- TEX INFO ---", "-----------");
		Log.i("p1", x1 + "; " + y1);
		Log.i("p2", x2 + "; " + y2);
		Log.i("size", sizeX + "x" + sizeY + "; " + (x2 - x1) + "x" + (y2 - y1));
	}
}
