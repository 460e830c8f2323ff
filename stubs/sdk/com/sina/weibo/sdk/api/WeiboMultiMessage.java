/* Stand-in for the Weibo SDK's share message (the served SDK needs a native library the host lacks). */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public MediaObject mediaObject;
    public ImageObject imageObject;
}
