/*
 * Page of radio stations read from a list field, without the BaseResult envelope fields that the
 * programme classes carry. Each ListBean holds a station's id, name, logo, picture, several URLs,
 * current programme name and integer flags, plus a client-side checked mark.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of radio stations: each with its live stream, logo, picture, share link and whether it
 * shows a chat page and a programme guide.
 */
public class RadioTvData {

    /**
     * SerializedName binds this field to the "list" key for Gson.
     */
    @SerializedName("list")
    public List<ListBean> list;

    public static class ListBean {
        private int radio_id;
        private String radio_name;
        private String radio_logo;
        private String radio_pic;
        private String radio_url;
        private String url;
        private String share_url;
        private String live_url;
        private String now_radio_program_name;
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

        public int getRadio_id() {
            return radio_id;
        }

        public String getRadio_name() {
            return radio_name;
        }

        public String getRadio_logo() {
            return radio_logo;
        }

        public String getRadio_pic() {
            return radio_pic;
        }

        public String getRadio_url() {
            return radio_url;
        }

        public String getUrl() {
            return url;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getLive_url() {
            return live_url;
        }

        public String getNow_radio_program_name() {
            return now_radio_program_name;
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
