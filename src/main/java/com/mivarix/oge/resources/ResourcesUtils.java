/*
 * Turns images into square GL textures of a given side. bmpToTexture scales a bitmap so its
 * shorter side matches the target and centre-crops the longer side. fileToTexture decodes a file
 * and uploads the squared result through GLESUitls.
 */
package com.mivarix.oge.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivarix.oge.utils.GLESUitls;

import java.io.File;

public class ResourcesUtils {
    /**
     * A bitmap already exactly size by size is returned unchanged. Example: 200x100 to 64 gives k
     * = 0.64, a 128x64 scale, then a 64x64 crop from x = 32, y = 0.
     */
    public static Bitmap bmpToTexture(Bitmap bmp, int sizeForTexture) {
        if(bmp.getWidth() != sizeForTexture || bmp.getHeight() != sizeForTexture) {
            int minSide = Math.min(bmp.getWidth(), bmp.getHeight());
            float k = (float)sizeForTexture/minSide;
            bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * k), (int) (bmp.getHeight() * k), false);
            bmp = Bitmap.createBitmap(bmp, (bmp.getWidth() - sizeForTexture) / 2, (bmp.getHeight() - sizeForTexture) / 2, sizeForTexture, sizeForTexture, null, false);
        }
        return bmp;
    }
    public static int fileToTexture(File file, int sizeForTexture) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inScaled false, the bitmap keeps the file's pixel size and is not scaled for
        // display density.
        opts.inScaled = false;
        return GLESUitls.loadTexture(bmpToTexture(BitmapFactory.decodeFile(file.getAbsolutePath(), opts), sizeForTexture));
    }
}
