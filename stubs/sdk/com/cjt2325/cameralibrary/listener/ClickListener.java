/* Stand-in for CameraView's button callback (not served). */
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
