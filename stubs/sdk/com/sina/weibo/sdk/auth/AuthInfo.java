/* Stand-in for the Weibo SDK's app registration data (the served SDK needs a native library the host lacks). */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * Stores none of its arguments, unlike the Weibo SDK's AuthInfo.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
