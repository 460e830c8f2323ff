/*
 * Keeps the application context rather than the one passed in, so a passed activity is not held
 * and Glide ties requests to the app. with() makes a new loader on each call.
 */
package com.ixnevex.fc.android.elive.transferee.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the viewer's images with Glide.
 */
public class GlideImageLoader {
    private final Context mContext;

    private GlideImageLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    public void showImage(String url, ImageView imageView) {
        Glide.with(mContext).load(url).into(imageView);
    }
}
