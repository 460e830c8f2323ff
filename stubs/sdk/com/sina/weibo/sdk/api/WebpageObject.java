/* Stand-in for the Weibo SDK's web page share object (the served SDK needs a native library the host lacks). */
package com.sina.weibo.sdk.api;

public class WebpageObject extends MediaObject {
    public String defaultText;
}
