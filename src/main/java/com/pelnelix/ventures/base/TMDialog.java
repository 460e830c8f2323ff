/*
 * Base dialog that grays out its own window using the same stored appPlaster config the activities
 * read. Every constructor calls init, which keeps the context and applies the filter during
 * construction, so currentStatePlaster is already set by the time a subclass constructor body
 * runs.
 */
package com.pelnelix.ventures.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMSharedP;

public class TMDialog extends Dialog {
    protected Context context;
    protected boolean currentStatePlaster;

    public TMDialog(Context context) {
        super(context);
        init(context);
    }

    public TMDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected TMDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * A subclass that overrides init must call super to keep the context and the gray filter.
     */
    protected void init(Context context) {
        this.context = context;
        this.handleAppPlaster();
    }

    /**
     * Uses the same two-level parse and strict start_time/end_time window in seconds as the
     * activity version, but has no only_one_level check, so any dialog inside the window turns
     * gray; errors are printed and leave the colors unchanged.
     */
    private void handleAppPlaster() {
        try {
            if (!TextUtils.isEmpty(TMSharedP.getString(context, "appPlaster", "appPlaster"))) {
                String appPlaster = TMSharedP.getString(context, "appPlaster", "appPlaster");
                JsonObject jsonObject = GsonUtil.gson.fromJson(appPlaster, JsonObject.class);
                if (jsonObject.has("value")) {
                    JsonObject value = GsonUtil.gson.fromJson(jsonObject.get("value").getAsString(), JsonObject.class);
                    if (value.get("value").getAsInt() == 1) {
                        if (value.has("start_time") && value.has("end_time")) {
                            if (value.get("start_time").getAsLong() < (System.currentTimeMillis() / 1000) &&
                                    (System.currentTimeMillis() / 1000) < value.get("end_time").getAsLong()) {
                                Paint grayPaint = new Paint();
                                ColorMatrix grayColorMatrix = new ColorMatrix();
                                grayColorMatrix.setSaturation(0);
                                grayPaint.setColorFilter(new ColorMatrixColorFilter(grayColorMatrix));
                                // The filter applies to this dialog's own decor view only, not to
                                // the activity behind it.
                                getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
                                currentStatePlaster = true;
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
