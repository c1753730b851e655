/*
 * Expects imgToTextureBitmap to throw FileNotFoundException for a path that does not exist, even
 * with a null Android context.
 */
package com.mivarix.oge.utils;

import java.io.FileNotFoundException;

import org.junit.Test;

public class BitmapToolsTest {

	@Test(expected = FileNotFoundException.class)
	public void missingImageFileThrowsFileNotFound() throws Exception {
		BitmapTools.imgToTextureBitmap(null, "missing.png", 64);
	}
}
