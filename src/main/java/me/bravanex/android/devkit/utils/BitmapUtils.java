/*
 * Converts a Bitmap to JPEG-compressed output, either as a single-line Base64 string or as a file
 * at a given path. Both methods print I/O failures and do not throw them.
 */
package me.bravanex.android.devkit.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * bitmap to base64 String
     *
     * @param quality, between 0-100, larger the better
     */
    public static String bitmap2base64(Bitmap bitmap, int quality) {
        String result = null;
        ByteArrayOutputStream baos = null;
        // A null bitmap returns null, and a compression or encoding failure also leaves result
        // null.
        if (bitmap == null) {
            return result;
        }
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            baos.flush();
            baos.close();

            byte[] bitmapBytes = baos.toByteArray();
            // NO_WRAP keeps the Base64 output on one line, with no inserted line breaks.
            result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so this second close after the one in
            // the try block changes nothing.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * bitmap to local file
     *
     * @param bitmap, raw bitmap
     * @param quality, between 0-100
     * @param filePath, path to save new bitmap file
     */
    public static File bitmap2File(Bitmap bitmap, int quality, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // quality goes straight to compress, which expects a value from 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The File is returned even when opening or writing failed, so it may not exist or may
        // hold partial data.
        return file;
    }
}
