/*
 * Page of TV stations read from a list field, without BaseResult envelope fields. Each ListBean
 * carries a station's id, name, images, several URLs, current programme name and integer flags. It
 * also holds three quality levels of stream, each given as an m3u8 playlist URL paired with a
 * stream key, plus a client-side checked mark.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of TV stations: each with its live streams (standard, HD, full HD), cover, share link and
 * whether it shows a chat page and a programme guide.
 */
public class TvShowData {

    /**
     * SerializedName binds this field to the "list" key for Gson.
     */
    @SerializedName("list")
    public List<ListBean> list;

    public static class ListBean {
        private int tv_id;
        private String tv_name;
        private String tv_logo;
        private String img;
        private String m3u8_img;
        private String url;
        /**
         * Standard, HD and full-HD playlist URLs, in that order.
         */
        private String m3u8;
        private String hd_m3u8;
        private String fhd_m3u8;
        /**
         * Stream keys for the same three levels, in the same order as the m3u8 fields.
         */
        private String stream_key;
        private String stream_hd_key;
        private String stream_fhd_key;
        private String share_url;
        private String live_url;
        private String now_tv_program_name;
        private int is_chat;
        private int is_program;
        /**
         * Public and without a getter, unlike the other fields, so callers read it directly.
         */
        public int is_app_auth;
        /**
         * Client-side selection mark; transient keeps it out of the serialized form.
         */
        private transient boolean checked;

        public int getTv_id() {
            return tv_id;
        }

        public String getTv_name() {
            return tv_name;
        }

        public String getTv_logo() {
            return tv_logo;
        }

        public String getImg() {
            return img;
        }

        public String getM3u8_img() {
            return m3u8_img;
        }

        public String getUrl() {
            return url;
        }

        public String getM3u8() {
            return m3u8;
        }

        public String getHd_m3u8() {
            return hd_m3u8;
        }

        public String getFhd_m3u8() {
            return fhd_m3u8;
        }

        public String getStream_key() {
            return stream_key;
        }

        public String getStream_hd_key() {
            return stream_hd_key;
        }

        public String getStream_fhd_key() {
            return stream_fhd_key;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getLive_url() {
            return live_url;
        }

        public String getNow_tv_program_name() {
            return now_tv_program_name;
        }

        public int getIs_chat() {
            return is_chat;
        }

        public int getIs_program() {
            return is_program;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
