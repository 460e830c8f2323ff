/*
 * Gson fills this from a reply whose data object holds the album fields; data stays null when the
 * reply has none.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The head of an audio album: its name, cover, description and share link.
 */
public class AlbumHeadResp extends BaseResult {
    @SerializedName("data")
    public AlbumHeadData data;

    public static class AlbumHeadData {
        /**
         * The field names match the JSON keys because nothing renames them; Gson sets them
         * directly even though they are private and have no setters.
         */
        private int theme_id;
        private String theme_name;
        private String theme_img;
        private String description;
        private String share_img;
        private String share_url;

        public int getTheme_id() {
            return theme_id;
        }

        public String getTheme_name() {
            return theme_name;
        }

        public String getTheme_img() {
            return theme_img;
        }

        public String getDescription() {
            return description;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
