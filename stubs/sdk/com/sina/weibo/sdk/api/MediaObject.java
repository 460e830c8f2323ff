/* Stand-in for the Weibo SDK's shared media fields (the served SDK needs a native library the host lacks). */
package com.sina.weibo.sdk.api;

public class MediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;
}
