/*
 * Gson model of a system column's ID and build type, both strings. The key plate_id lands in
 * plantId.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class ServiceConfigResp {

    /**
     * plate_id : 系统自带片区ID
     * build_type : 渲染方式（0代码、1服务器）
     */

    @SerializedName("plate_id")
    public String plantId;
    @SerializedName("build_type")
    public String buildType;
}
