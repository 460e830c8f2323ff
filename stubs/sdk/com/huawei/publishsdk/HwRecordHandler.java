/* Stand-in for the Huawei publishing SDK's recorder event holder (not served). */
package com.huawei.publishsdk;

import java.io.IOException;

public class HwRecordHandler {
    public interface HwRecordListener {
        void onRecordStarted(String fileName);

        void onRecordFinished(String fileName);

        void onRecordIOException(IOException e);

        void onRecordIllegalArgumentException(IllegalArgumentException e);

        void onRecordPause();

        void onRecordResume();
    }

    public HwRecordHandler(HwRecordListener listener) {
    }
}
