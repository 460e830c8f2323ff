/*
 * A plain mutable holder for a local path, an upload URL string and an int id. Only its setters
 * fill them, and unset fields stay null or 0.
 */
package com.pelnelix.ventures.usercenter.server.bean;

public class FeedbackPictureBean {
    private String localPath;
    private String uploadUrl;
    private int id;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
