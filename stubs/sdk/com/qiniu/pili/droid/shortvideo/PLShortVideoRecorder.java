/*
 * Stand-in for the Qiniu short-video recorder (not served): there is no camera or microphone here,
 * so no section can begin (beginSection answers false), nothing is saved and no callback is made.
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

public class PLShortVideoRecorder {
    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
    }

    public void setRecordStateListener(PLRecordStateListener listener) {
    }

    public void setFocusListener(PLFocusListener listener) {
    }

    public void setVideoFilterListener(PLVideoFilterListener listener) {
    }

    public void setCameraPreviewListener(PLCameraPreviewListener listener) {
    }

    public void setRecordSpeed(double speed) {
    }

    public boolean beginSection() {
        return false;
    }

    public void endSection() {
    }

    public void concatSections(PLVideoSaveListener listener) {
    }

    public void switchCamera(PLCameraSetting.CAMERA_FACING_ID id) {
    }

    public void updateFaceBeautySetting(PLFaceBeautySetting setting) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
