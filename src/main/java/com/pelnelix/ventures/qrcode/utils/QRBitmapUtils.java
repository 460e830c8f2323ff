/*
 * Loads an image file in two decode passes, downsampling it so that its height comes out at about
 * 200 pixels.
 */
package com.pelnelix.ventures.qrcode.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.DecodeHintType;

import java.util.Hashtable;

/**
 * @Description 二维码图片加载工具
 */
public class QRBitmapUtils {

    /**
     * 按高度约200像素缩放采样，从文件加载图片
     *
     * @param apkUrl 图片文件路径
     * @return 加载成功返回 Bitmap 否则返回 null
     */
    public static Bitmap getQABitmap(String apkUrl) {
        Hashtable table = new Hashtable();
        table.put(DecodeHintType.CHARACTER_SET, "utf-8");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(apkUrl, opts);
        opts.inJustDecodeBounds = false;
        // The first pass reads only the bounds. For example, outHeight 1000 gives ratio 5, while
        // any height under 200 or an unreadable file gives 0 or less, which is clamped to 1.
        // Android may round the sample size down to a power of two.
        int ratio = (int) (opts.outHeight / 200f);
        if (ratio <= 0)
            ratio = 1;
        opts.inSampleSize = ratio;
        return BitmapFactory.decodeFile(apkUrl, opts);
    }
}
