/*
 * Converts bitmaps to PNG bytes in memory and writes them as PNG files on external storage. The
 * file writer returns the absolute path on success and null when its preconditions fail.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Compresses to PNG and returns the bytes. When needRecycle is true the bitmap is recycled
     * after compression, so the caller must not use it afterwards. The byte array is read from the
     * stream, which already holds the data, so recycling first does not affect the result.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap,boolean needRecycle)
    {
        ByteArrayOutputStream output =new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
        {
            bitmap.recycle();
        }
        byte[] result =output.toByteArray();
        try
        {
            output.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for a null context or bitmap, an empty directory or file name, storage that is
     * not mounted, a directory that cannot be created, or an existing file that cannot be deleted.
     * Otherwise it replaces the file with a PNG and returns its absolute path.
     */
    public static String saveBitmap(Context context,String dirPath,String fileName,Bitmap bitmap)
    {
        if(context==null||TextUtils.isEmpty(dirPath)||TextUtils.isEmpty(fileName)||bitmap==null)
        {
            return null;
        }
        if (!TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED))
        {
            return null;
        }
        File dir  = new File(dirPath);
        if (!dir.exists())
        {
            if (!dir.mkdirs())
            {
                return null;
            }
        }
        File file = new File(dir,fileName);
        if (file.exists())
        {
            if (!file.delete())
            {
                return null;
            }
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
             e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
