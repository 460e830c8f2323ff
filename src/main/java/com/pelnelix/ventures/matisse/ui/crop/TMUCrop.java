/*
 * Builder that stores the source and destination URIs in the options bundle and produces an intent
 * that opens TMCropActivity instead of the base crop screen.
 */
package com.pelnelix.ventures.matisse.ui.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.quavovik.ventures.tm_ucrop.UCrop;

public class TMUCrop extends UCrop {
    public static TMUCrop of(Uri source, Uri destination) {
        return new TMUCrop(source, destination);
    }

    /**
     * Private, so instances come only from of(). It fills the base class's intent and bundle
     * fields directly.
     */
    private TMUCrop(Uri source, Uri destination) {
        mCropIntent = new Intent();
        mCropOptionsBundle = new Bundle();
        mCropOptionsBundle.putParcelable("com.quavovik.tm_ucrop.InputUri", source);
        mCropOptionsBundle.putParcelable("com.quavovik.tm_ucrop.OutputUri", destination);
    }

    /**
     * Method to retrieve intent to start TMCropActivity
     *
     * @param context activity which is used for bundle retrieving
     * @return intent for TMCropActivity
     */
    @Override
    public Intent getIntent(@NonNull Context context) {
        // Each call points the intent at TMCropActivity and copies the current options bundle into
        // its extras.
        mCropIntent.setClass(context, TMCropActivity.class);
        mCropIntent.putExtras(mCropOptionsBundle);
        return mCropIntent;
    }
}
