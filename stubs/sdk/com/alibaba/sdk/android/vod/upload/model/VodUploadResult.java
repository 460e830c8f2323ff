/* Stand-in for the Aliyun VOD upload result (not served): no VOD service issues a video id here. */
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {
    public String getVideoid() {
        return null;
    }
}
