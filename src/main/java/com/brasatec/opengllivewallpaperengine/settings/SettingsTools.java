/*
 * Loads bitmaps for settings screens: icons from the app's assets, and downscaled previews from
 * files given as URIs. A failure to open an icon or to parse a URI string is printed and yields
 * null.
 */
package com.brasatec.opengllivewallpaperengine.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

public class SettingsTools {
	
	public static final int IMG_THUMB_SIZE = 128;
	
	public static Bitmap getIcon( Context context, String icon ) {
		Bitmap bmp = null;
		
		try (InputStream img = context.getAssets().open(icon)) {
			bmp = BitmapFactory.decodeStream( img );
		} catch (IOException e) {
			e.printStackTrace();
		}
				
		return bmp;
	}
	
	public static Bitmap getPreview(Context context, String file) {
		Bitmap bmp = null;
		try {
			bmp = getPreview( context, new URI( file ), IMG_THUMB_SIZE );
		} catch( URISyntaxException e ) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	public static Bitmap getPreview(Context context, URI file, int thumbSize) {
		Bitmap bmp = null;
		File f = new File(file);

		// read only the image dimensions first
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile( f.getPath(), options );

	    // A width or height of -1 means the bounds could not be decoded, for example because the
	    // file is missing or unreadable, so bmp stays null.
	    if ((options.outWidth != -1) && (options.outHeight != -1)) {
	    	int origSize = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
	    	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	    	// The image's longer side is divided by the thumb size, so 1024x768 with 128 gives 8
	    	// and a result of about 128x96. The decoder rounds to a power of two, so 300/128 = 2
	    	// stays 2, and an image smaller than 128 gives 0, which the decoder treats as 1.
	    	decodeOptions.inSampleSize = origSize / thumbSize;
	    	
	    	bmp = BitmapFactory.decodeFile( f.getPath(), decodeOptions );
	    }
		return bmp;
	}
}
