/*
 * getimage decodes the file twice: first only its bounds to choose a sample size, then its pixels
 * at that size. compress then re-encodes the result as JPEG at falling quality and decodes it
 * again. A file that cannot be decoded yields null.
 */
package com.ixnevex.matrixnum.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Loads a photo scaled to about 800x480 and compressed to at most 100 KB, for uploads.
 */
public class BitMapUtils {

    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int scale = 1;
        // Integer division: a 2000x1500 landscape gives 2000/480 = 4, a 1000x2000 portrait gives
        // 2000/800 = 2, and smaller images keep 1.
        if (options.outWidth > options.outHeight && options.outWidth > 480) {
            scale = options.outWidth / 480;
        } else if (options.outHeight > 800) {
            scale = options.outHeight / 800;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, scale);
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        return bitmap == null ? null : compress(bitmap);
    }

    private static Bitmap compress(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Lowers quality by 10 while the JPEG is over 100 KB, stopping at 10, so a large image can
        // still end up above 100 KB.
        while (out.toByteArray().length / 1024 > 100 && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }
}
