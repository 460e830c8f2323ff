package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The plate blocks of a video or audio channel.
 */
public class VideoPlateResult extends BaseResult {
    /**
     * The JSON key is data. The field name can change without affecting parsing, but the
     * annotation cannot.
     */
    @SerializedName("data")
    public List<VideoPlate> videoPlateList;

    /** A plate block: heading, style and its items. */
    public static class VideoPlate {
        @SerializedName("plate_id")
        public int plateId;
        @SerializedName("plate_name")
        public String plateName;
        public String icon;
        @SerializedName("back_color")
        public String backColor;
        @SerializedName("show_title")
        public int showTitle;
        /** Rows of items shown (0 = all). */
        @SerializedName("show_line")
        public int showLine;
        @SerializedName("template_conf")
        public TemplateConf templateConf;
        /**
         * Items arrive under the JSON key list. Gson leaves this null when the key is absent.
         */
        @SerializedName("list")
        public List<VideoItem> videoItemList;
    }

    public static class TemplateConf {
        public String style;
        /**
         * Kept as a String, so any numeric use must parse it.
         */
        public String limit;
    }
}
