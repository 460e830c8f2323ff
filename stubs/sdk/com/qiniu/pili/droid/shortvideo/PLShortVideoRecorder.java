/*
 * Stand-in for the Qiniu short-video recorder (not served): the device's camera preview stays dark and no
 * frames are encoded, so a section always begins and the joined sections are saved as an empty MP4 (its
 * file-type header only) at the record setting's file path.
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PLShortVideoRecorder {
    private PLRecordSetting recordSetting;

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        this.recordSetting = recordSetting;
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

    /**
     * Returns true with nothing captured; the Qiniu recorder starts recording a new section here.
     */
    public boolean beginSection() {
        return true;
    }

    public void endSection() {
    }

    public void concatSections(PLVideoSaveListener listener) {
        File file = new File(recordSetting.getVideoFilepath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
            listener.onSaveVideoSuccess(file.getPath());
        } catch (IOException e) {
            listener.onSaveVideoFailed(-1);
        }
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
