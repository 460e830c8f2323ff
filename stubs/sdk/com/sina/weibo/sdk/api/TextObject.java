/* Stand-in for the Weibo SDK's text share object (the served SDK needs a native library the host lacks). */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
