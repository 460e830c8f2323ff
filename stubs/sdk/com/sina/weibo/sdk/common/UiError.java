/* Stand-in for the Weibo SDK's error report (the served SDK needs a native library the host lacks). */
package com.sina.weibo.sdk.common;

public class UiError {
    public String errorMessage;
}
