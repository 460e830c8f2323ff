/*
 * Puts the URL list and start page into the DataServer singleton and passes only a mode flag in
 * the intent.
 */
package com.ixnevex.matrixnum.photo_browse;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Opens ImageBrowseActivity on a list of image URLs at a given page.
 */
public class ImageBrowseIntent {
    public static final String PARAM_FLAG_ENUM = "param_flag_enum";

    public static void startActivity(Context context, List<String> urls, int position) {
        // These must be set before startActivity, because the browser reads them from DataServer
        // rather than from the intent.
        DataServer.getInstance().setImageUrlList(urls);
        DataServer.getInstance().setPosition(position);
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putExtra(PARAM_FLAG_ENUM, ImageBrowseActivity.FLAG_ENUM[0]);
        context.startActivity(intent);
    }
}
