/*
 * Playlist item bean with plain fields. Its setters return this, so an item can be built in one
 * chain, e.g. new Music().setUrl(url).setTitle(title).
 */
package com.ixnevex.fc.musicplayer.bean;

/**
 * One item of a playlist.
 */
public class Music {
    private String musicId;
    private String url;
    private String title;
    private String thumbnail;
    private String summary;
    /**
     * Both flags default to false until set.
     */
    private boolean radioPlay;
    private boolean qiniuUrl;

    public String getMusicId() {
        return musicId;
    }

    /**
     * Setters neither check nor copy their values; null is stored as given.
     */
    public Music setMusicId(String musicId) {
        this.musicId = musicId;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Music setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Music setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Music setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public Music setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    /** A radio programme (its Qiniu URLs get the access key). */
    public boolean isRadioPlay() {
        return radioPlay;
    }

    public Music setRadioPlay(boolean radioPlay) {
        this.radioPlay = radioPlay;
        return this;
    }

    public boolean isQiniuUrl() {
        return qiniuUrl;
    }

    /**
     * The flag is only stored here; the bean does not inspect the url.
     */
    public Music setQiniuUrl(boolean qiniuUrl) {
        this.qiniuUrl = qiniuUrl;
        return this;
    }
}
