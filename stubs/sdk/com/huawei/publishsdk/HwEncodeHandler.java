/* Stand-in for the Huawei publishing SDK's encoder event holder (not served). */
package com.huawei.publishsdk;

public class HwEncodeHandler {
    public interface HwEncodeListener {
        void onNetworkWeak();

        void onNetworkResume();

        void onEncodeIllegalArgumentException(IllegalArgumentException e);
    }

    public HwEncodeHandler(HwEncodeListener listener) {
    }
}
