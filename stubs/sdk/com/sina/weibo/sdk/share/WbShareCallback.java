/* Stand-in for the Weibo SDK's share callback (the served SDK needs a native library the host lacks). */
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
