package com.ixnevex.matrixnum.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The surface the streaming camera preview is drawn on.
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    /**
     * No renderer is set here; the code that uses this view must set one before the surface is
     * shown.
     */
    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
