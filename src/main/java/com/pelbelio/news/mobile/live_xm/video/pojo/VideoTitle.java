package com.pelbelio.news.mobile.live_xm.video.pojo;

/**
 * The heading row of a plate in a list: its name, id, icon, background and what "more" opens.
 */
public class VideoTitle {
    private final String title;
    private final int plateId;
    private final String urlPath;
    private String type;
    private String backColor;
    private int bg;
    public String style;

    /**
     * Title, plate id and URL path are fixed here. The type and back colour stay null, and bg
     * stays 0, until their setters run.
     */
    public VideoTitle(String title, int plateId, String urlPath) {
        this.title = title;
        this.plateId = plateId;
        this.urlPath = urlPath;
    }

    public String getTitle() {
        return title;
    }

    public int getPlateId() {
        return plateId;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    /** 1 for the first heading of a list, 2 for the others. */
    public void setBg(int bg) {
        this.bg = bg;
    }
}
