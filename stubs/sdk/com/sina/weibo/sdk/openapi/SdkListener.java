/* Stand-in for the Weibo SDK's set-up callback (the served SDK needs a native library the host lacks). */
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
