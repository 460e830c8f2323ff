/*
 * Read-only data holder for one live: text fields, three counters, a list of cover attachments,
 * and three nested beans for the stream, the station and the category. Only like_count has a
 * setter, so the like counter is the one value a caller can change in place on a loaded Live.
 * Every other field keeps whatever value filled the object.
 */
package com.pelbelio.news.mobile.base.entity;

import java.util.List;

/**
 * A live of the live server: its texts, counters, cover attachments, stream, station and category.
 */
public class Live {
    private int id;
    private String title;
    private String summary;
    private String address;
    private String human_hour;
    /**
     * The counters are ints, so a counter that was never filled reads 0 rather than null.
     */
    private int online_count;
    private int commentable_count;
    private int like_count;
    /**
     * A reference field that was never filled stays null, so check it before taking an attachment
     * from the list.
     */
    private List<AttchmentsBean> attchments;
    private LiveInfo live;
    private Station station;
    private Category live_news_category;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getAddress() {
        return address;
    }

    public String getHuman_hour() {
        return human_hour;
    }

    public int getOnline_count() {
        return online_count;
    }

    public int getCommentable_count() {
        return commentable_count;
    }

    public int getLike_count() {
        return like_count;
    }

    /**
     * The only setter in the class, so a screen can show a new like total without fetching the
     * live again.
     */
    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public List<AttchmentsBean> getAttchments() {
        return attchments;
    }

    public LiveInfo getLive() {
        return live;
    }

    public Station getStation() {
        return station;
    }

    public Category getLive_news_category() {
        return live_news_category;
    }

    /**
     * A nested bean that holds only a URL. History uses the same type for its single attachment.
     */
    public static class AttchmentsBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** Stream addresses and times of the live. */
    public static class LiveInfo {
        private String start_time;
        private String end_time;
        private String live_url;
        private String playback_url;

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getLive_url() {
            return live_url;
        }

        public String getPlayback_url() {
            return playback_url;
        }
    }

    /** The station (source) that runs the live. */
    public static class Station {
        private String title;
        private String logo;

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }
    }

    /**
     * The live's category, which carries only its name.
     */
    public static class Category {
        private String name;

        public String getName() {
            return name;
        }
    }

}
