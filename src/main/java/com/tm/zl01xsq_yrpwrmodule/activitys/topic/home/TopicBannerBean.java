package com.tm.zl01xsq_yrpwrmodule.activitys.topic.home;

/**
 * A banner: its picture and the page it links to.
 */
public class TopicBannerBean {
    /**
     * The page opened from the banner; banner_path is the picture shown.
     */
    private String url;
    private String banner_path;

    public String getUrl() {
        return url;
    }

    public String getBanner_path() {
        return banner_path;
    }
}
