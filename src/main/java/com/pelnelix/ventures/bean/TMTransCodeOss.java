/*
 * Holds the oss transcoding parameters as strings: a region, a pipeline id, and a template plus a
 * switch for each of the console and client paths. All six are bound to explicit snake_case keys.
 */
package com.pelnelix.ventures.bean;

import com.google.gson.annotations.SerializedName;

public class TMTransCodeOss {

    @SerializedName("oss_region")
    private String ossRegion;
    @SerializedName("pipeline_id")
    private String pipelineId;
    @SerializedName("oss_console_template")
    private String ossConsoleTemplate;
    /**
     * Switches are kept as strings, not as ints as in TMECloudTransCodeConfig. Gson stores string
     * JSON values as they are and turns numeric or boolean JSON values into their string form.
     */
    @SerializedName("oss_console_switch")
    private String ossConsoleSwitch;

    /**
     * The client template and switch mirror the console pair. The class does not tie a template to
     * its switch, so callers read both.
     */
    @SerializedName("oss_client_template")
    private String ossClientTemplate;
    @SerializedName("oss_client_switch")
    private String ossClientSwitch;

    public String getOssRegion() {
        return ossRegion;
    }

    public void setOssRegion(String ossRegion) {
        this.ossRegion = ossRegion;
    }

    public String getPipelineId() {
        return pipelineId;
    }

    public void setPipelineId(String pipelineId) {
        this.pipelineId = pipelineId;
    }

    public String getOssConsoleTemplate() {
        return ossConsoleTemplate;
    }

    public void setOssConsoleTemplate(String ossConsoleTemplate) {
        this.ossConsoleTemplate = ossConsoleTemplate;
    }

    public String getOssConsoleSwitch() {
        return ossConsoleSwitch;
    }

    public void setOssConsoleSwitch(String ossConsoleSwitch) {
        this.ossConsoleSwitch = ossConsoleSwitch;
    }

    public String getOssClientTemplate() {
        return ossClientTemplate;
    }

    public void setOssClientTemplate(String ossClientTemplate) {
        this.ossClientTemplate = ossClientTemplate;
    }

    public String getOssClientSwitch() {
        return ossClientSwitch;
    }

    public void setOssClientSwitch(String ossClientSwitch) {
        this.ossClientSwitch = ossClientSwitch;
    }

}
