/*
 * Pairs an int plateId with a title; with no annotations, any Gson mapping uses these exact names.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

public class AudioTitleResp {

    public int plateId;

    public String title;
}
