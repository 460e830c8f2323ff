package com.quavovik.tm_new_time.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelnelix.ventures.share.util.BitmapUtil;

/**
 * Saves a page's picture to the album; true when it was written.
 */
public class SaveBitmapUtil {

    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        // A null or empty path from the album save counts as failure.
        return !TextUtils.isEmpty(BitmapUtil.saveBitmapToAlbum(context, bitmap));
    }
}
