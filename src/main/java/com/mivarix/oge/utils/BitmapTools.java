/*
 * Builds square ARGB_8888 texture bitmaps from images, and reads image dimensions without decoding
 * pixels. assetsImgToTexture fits the whole asset image inside the square, centred, with
 * transparent borders. imgToTextureBitmap instead crops the centred square of an image file and
 * scales it to the target side. The getImgInfo overloads decode bounds only, and the file-based
 * one gives imgToTextureBitmap the width and height it needs to place the crop.
 */
package com.mivarix.oge.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapTools {
	/**
	 * creates from asset bitmap with given size and scaled he to fit this size proportional
	 * @param size size of result bitmap
	 * @throws IOException
	 */
	public static Bitmap assetsImgToTexture(Context context, String assetFileName, int size) throws IOException {
		Bitmap bitmap;
		try (InputStream is = context.getAssets().open(assetFileName)) {
			bitmap = BitmapFactory.decodeStream(is);
		}
		// The longer side sets the factor, so the scaled image fits inside the square on both
		// axes.
		float scalingfactor = 0;
		if (bitmap.getWidth() > bitmap.getHeight())
			scalingfactor = ((float) size) / bitmap.getWidth();
		else
			scalingfactor = ((float) size) / bitmap.getHeight();
		Bitmap resizedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(resizedBitmap);
		canvas.drawColor(Color.TRANSPARENT);
		// Centres the scaled image: for a 200x100 image and size 64, the factor is 0.32 and dst is
		// (0,16,64,48).
		final Rect dst = new Rect((int) (size - bitmap.getWidth()*scalingfactor)/2,
		         (int) (size - bitmap.getHeight()*scalingfactor)/2,
		         (int) (size + bitmap.getWidth()*scalingfactor)/2,
		         (int) (size + bitmap.getHeight()*scalingfactor)/2);
		final Rect src = new Rect(0,0, bitmap.getWidth(),bitmap.getHeight());
		final Paint paint = new Paint();
		canvas.drawBitmap(bitmap, src, dst , paint);
		// The source is not needed once it is drawn; only the square copy is returned.
		bitmap.recycle();
		return resizedBitmap;    	
	}
	public static Bitmap imgToTextureBitmap(Context context, String imgFileName, int size) throws IOException {
		BitmapFactory.Options info = getImgInfo(context, imgFileName);
		int w = info.outWidth;
		int h = info.outHeight;
		int minSide = Math.min(info.outWidth, info.outHeight);
		//TODO: optimize bitmap loading
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Halves the decoded resolution when the crop is at least twice the target side, which
		// saves memory before the final scale.
		if (minSide >= size * 2)
			options.inSampleSize = 2;
		options.outWidth = size;
		options.outHeight = size;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// crop the centered square of the image
		Rect cropRect = new Rect((w - minSide)/2, (h - minSide)/2, (w + minSide)/2, (h + minSide)/2);
		BitmapRegionDecoder brd = BitmapRegionDecoder.newInstance(imgFileName, false);
		// For a 1000x600 image and size 256, the crop is (200,0,800,600), and sampling by 2
		// decodes about 300x300.
		Bitmap sourceBitmap = brd.decodeRegion(cropRect, options);
		brd.recycle();
		Bitmap result = null;
		// A decoded square that is not already at the target side is rescaled without filtering,
		// and then its source is freed.
		if (sourceBitmap.getWidth() != size) {
			result = Bitmap.createScaledBitmap(sourceBitmap, size, size, false);
			sourceBitmap.recycle();
		}
		else {
			result = sourceBitmap;
		}
		return result;
	}
	/**
	 * Throws FileNotFoundException when the file is missing.
	 */
	public static BitmapFactory.Options getImgInfo(Context context, String imgFileName) throws IOException {
		try (FileInputStream fis = new FileInputStream(new File(imgFileName))) {
			return getImgInfo(context, fis);
		}
	}
	public static BitmapFactory.Options getImgInfo(Context context, InputStream is) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the output fields such as outWidth and outHeight are filled; no pixel memory is
		// allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		return options;
	}
	public static BitmapFactory.Options getAssetsImgInfo(Context context, String assetFileName) throws IOException {
		try (InputStream is = context.getAssets().open(assetFileName)) {
			return getImgInfo(context, is);
		}
	}
}
