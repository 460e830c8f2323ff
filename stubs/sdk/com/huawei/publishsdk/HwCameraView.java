/* Stand-in for the Huawei publishing SDK's camera preview (not served): there is no camera here, so it stays black. */
package com.huawei.publishsdk;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HwCameraView extends FrameLayout {
    public HwCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
    }
}
