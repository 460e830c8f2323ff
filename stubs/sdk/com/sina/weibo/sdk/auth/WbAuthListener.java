/* Stand-in for the Weibo SDK's sign-in callback (the served SDK needs a native library the host lacks). */
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
