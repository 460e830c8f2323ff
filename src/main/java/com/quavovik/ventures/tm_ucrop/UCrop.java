/*
 * Turns the inputs of a crop screen into intent extras and reads its result back. A subclass
 * creates mCropIntent and mCropOptionsBundle and returns the launch intent from getIntent.
 * withOptions merges an Options bundle into mCropOptionsBundle, start launches the intent from a
 * Fragment under REQUEST_CROP, and getOutput reads EXTRA_OUTPUT_URI from the returned intent.
 * UCropActivity reads the same keys on the other side.
 */
package com.quavovik.ventures.tm_ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.quavovik.ventures.tm_ucrop.model.AspectRatio;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds the intent of a crop screen (input and output picture, options) and reads its result.
 * Subclasses name the screen in getIntent.
 */
public abstract class UCrop {
    /**
     * Request code that start passes to startActivityForResult; compare it in the fragment's
     * onActivityResult to pick out this result.
     */
    public static final int REQUEST_CROP = 69;
    /**
     * Result code that UCropActivity sets on failure, with the Throwable under EXTRA_ERROR.
     */
    public static final int RESULT_ERROR = 96;

    /**
     * Package-private prefix shared by every key here and in Options, so these keys do not clash
     * with other extras in the same intent.
     */
    static final String EXTRA_PREFIX = "com.quavovik.tm_ucrop";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";
    public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = EXTRA_PREFIX + ".MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = EXTRA_PREFIX + ".MaxSizeY";

    /**
     * Both are left for subclasses to create. withOptions dereferences mCropOptionsBundle, so the
     * bundle must exist before withOptions is called or a NullPointerException follows.
     */
    protected Intent mCropIntent;
    protected Bundle mCropOptionsBundle;

    /**
     * putAll copies the option entries at call time, so later changes to the Options are not seen.
     * Keys already present are overwritten. Returns this for chaining.
     */
    public UCrop withOptions(@NonNull Options options) {
        mCropOptionsBundle.putAll(options.optionBundle);
        return this;
    }

    public abstract Intent getIntent(@NonNull Context context);

    public void start(@NonNull Context context, @NonNull Fragment fragment) {
        fragment.startActivityForResult(getIntent(context), REQUEST_CROP);
    }

    /**
     * Returns null when the result intent carries no output uri, as in the error result that
     * UCropActivity sets.
     */
    public static Uri getOutput(@NonNull Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * Look of the crop screen and the result picture.
     */
    public static class Options {
        public static final String EXTRA_COMPRESSION_FORMAT_NAME = EXTRA_PREFIX + ".CompressionFormatName";
        public static final String EXTRA_COMPRESSION_QUALITY = EXTRA_PREFIX + ".CompressionQuality";
        public static final String EXTRA_SHOW_CROP_FRAME = EXTRA_PREFIX + ".ShowCropFrame";
        public static final String EXTRA_SHOW_CROP_GRID = EXTRA_PREFIX + ".ShowCropGrid";
        public static final String EXTRA_CROP_FRAME_STROKE_DASH = EXTRA_PREFIX + ".CropFrameStrokeDash";
        public static final String EXTRA_HIDE_BOTTOM_CONTROLS = EXTRA_PREFIX + ".HideBottomControls";
        public static final String EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT = EXTRA_PREFIX + ".AspectRatioSelectedByDefault";
        public static final String EXTRA_ASPECT_RATIO_OPTIONS = EXTRA_PREFIX + ".AspectRatioOptions";

        /**
         * Every setter writes into this one bundle, which withOptions later copies. Calling a
         * setter twice keeps the last value.
         */
        private final Bundle optionBundle = new Bundle();

        public void setCompressionFormat(@NonNull Bitmap.CompressFormat format) {
            optionBundle.putString(EXTRA_COMPRESSION_FORMAT_NAME, format.name());
        }

        public void setCompressionQuality(int quality) {
            optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        public void setShowCropFrame(boolean show) {
            optionBundle.putBoolean(EXTRA_SHOW_CROP_FRAME, show);
        }

        public void setShowCropGrid(boolean show) {
            optionBundle.putBoolean(EXTRA_SHOW_CROP_GRID, show);
        }

        public void setCropFrameStrokeDash(boolean dash) {
            optionBundle.putBoolean(EXTRA_CROP_FRAME_STROKE_DASH, dash);
        }

        public void setHideBottomControls(boolean hide) {
            optionBundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
        }

        /**
         * selectedByDefault is stored as given, with no check that it indexes into aspectRatios.
         * The varargs are copied into an ArrayList because putParcelableArrayList takes one;
         * AspectRatio is Parcelable for this.
         */
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatios) {
            optionBundle.putInt(EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, selectedByDefault);
            optionBundle.putParcelableArrayList(EXTRA_ASPECT_RATIO_OPTIONS, new ArrayList<>(Arrays.asList(aspectRatios)));
        }

        /**
         * Stored under the outer class keys, not Options keys. UCropActivity reads them with 0 as
         * the default, and GestureCropImageView shrinks the result only when both are positive.
         */
        public void withMaxResultSize(int width, int height) {
            optionBundle.putInt(EXTRA_MAX_SIZE_X, width);
            optionBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        }
    }
}
