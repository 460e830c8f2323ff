/*
 * Groups a transcode type, its oss settings and an upload configuration into one Gson-bound
 * object, with only getters and setters.
 */
package com.pelnelix.ventures.bean;

import com.google.gson.annotations.SerializedName;

public class TMTransCode {

    @SerializedName("type")
    private TMTransCodeType type;
    @SerializedName("oss")
    private TMTransCodeOss oss;
    /**
     * No annotation, so under Gson's default naming the JSON key is the field name uploadConfigV3
     * itself.
     */
    private TMUploadConfigV3 uploadConfigV3;

    public TMTransCodeType getType() {
        return type;
    }

    public void setType(TMTransCodeType type) {
        this.type = type;
    }

    public TMTransCodeOss getOss() {
        return oss;
    }

    public void setOss(TMTransCodeOss oss) {
        this.oss = oss;
    }

    public TMUploadConfigV3 getUploadConfigV3() {
        return uploadConfigV3;
    }

    public void setUploadConfigV3(TMUploadConfigV3 uploadConfigV3) {
        this.uploadConfigV3 = uploadConfigV3;
    }

}
