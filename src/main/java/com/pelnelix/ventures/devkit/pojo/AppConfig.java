/*
 * Gson model of an app configuration: an id plus a nested Config object read from "config_json".
 * Each field maps to the exact, case-sensitive JSON key in its @SerializedName. Any key the server
 * omits leaves the Java default: null for objects and lists, false for booleans, 0 for ints.
 * Several Java names differ from their keys, so search by key when tracing a server field.
 */
package com.pelnelix.ventures.devkit.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AppConfig {

    @SerializedName("config_id")
    public int configId;

    /**
     * Stays null when "config_json" is absent, so callers must check it before reading any Config
     * field.
     */
    @SerializedName("config_json")
    public Config config;

    /**
     * Gson skips static fields by default, so these constants are never read from or written to
     * JSON.
     */
    public static final String Y_J = "yj";
    public static final String Z_J = "zj";

    /**
     * Mixes storage settings for three providers with display switches and counts. Keys mix
     * snake_case, camelCase and odd capitals, and each must match the server's spelling exactly.
     */
    public static class Config {

        @SerializedName("bucket")
        public String bucket;

        @SerializedName("endpoint")
        public String endpoint;

        @SerializedName("cloudCompany")
        public String cloudCompany;

        @SerializedName("ecloud_domain")
        public String ecloudDomain;

        @SerializedName("ecloud_accessKeyId")
        public String ecloudAccessKeyId;

        @SerializedName("ecloud_secretAccessKey")
        public String ecloudSecretAccessKey;

        @SerializedName("ecloud_endpoint")
        public String ecloudEndpoint;

        /**
         * The capital B in "ecloud_Bucket" is part of the key; "ecloud_bucket" would leave this
         * field null. The same holds for "huawei_obs_Bucket".
         */
        @SerializedName("ecloud_Bucket")
        public String ecloudBucket;

        @SerializedName("huawei_obs_server")
        public String huaweiObsServer;

        @SerializedName("huawei_obs_access_key_id")
        public String huaweiObsAccessKeyId;

        @SerializedName("huawei_obs_secret_access_key")
        public String huaweiObsSecretAccessKey;

        @SerializedName("huawei_obs_Bucket")
        public String huaweiObsBucket;

        @SerializedName("customDomain")
        public String customDomain;

        @SerializedName("shareLogo")
        public String shareLogo;

        @SerializedName("androidAds")
        public String androidAds;

        @SerializedName("androidParams")
        public String androidParams;

        @SerializedName("shortcutsImage")
        public String shortcutsImage;

        /**
         * This and the other boolean switches read as false when their keys are missing, so a
         * missing key and an explicit false look the same.
         */
        @SerializedName("classSwitch")
        public boolean classSwitch;

        @SerializedName("editorSwitch")
        public boolean editorSwitch;

        @SerializedName("reporterSwitch")
        public boolean reporterSwitch;

        @SerializedName("matrixSwitch")
        public boolean matrixSwitch;

        /**
         * JSON "is_video_study" maps to isVideoStudy, while the two fields after it keep their
         * snake_case names.
         */
        @SerializedName("is_video_study")
        public boolean isVideoStudy;

        @SerializedName("is_video_commentInput")
        public boolean is_video_commentInput;

        @SerializedName("is_video_transferBtn")
        public boolean is_video_transferBtn;

        @SerializedName("tag_color")
        public String tagColor;

        /**
         * The JSON key "sub_color" lands in helpColor.
         */
        @SerializedName("sub_color")
        public String helpColor;

        @SerializedName("showCurTabLine")
        public boolean showCurTabLine;

        /**
         * Int fields such as this read as 0 when absent, so 0 cannot be told apart from "not
         * sent".
         */
        @SerializedName("showWay")
        public int showWay;

        @SerializedName("showTimes")
        public int showTimes;

        @SerializedName("ad_custom_txt")
        public String adCustomTxt;

        @SerializedName("pic_type")
        public String picType;

        @SerializedName("pic_proportion")
        public String picProportion;

        @SerializedName("infoShortcuts")
        public boolean infoShortcuts;

        /**
         * "scan_white_list" maps to whiteList and is null, not empty, when the key is missing.
         */
        @SerializedName("scan_white_list")
        public List<String> whiteList;

        @SerializedName("autoCloseTime")
        public int autoCloseTime;

        @SerializedName("infoShortcutsWay")
        public String infoShortcutsWay;

        @SerializedName("infoShortIcon")
        public String infoShortIcon;

        @SerializedName("externalLink")
        public String externalLink;

        @SerializedName("siteLogo")
        public String siteLogo;

        /**
         * Gson's default handling for Object values turns JSON numbers into Double, so a header
         * value of 1 arrives as 1.0.
         */
        @SerializedName("header")
        public Map<String, Object> header;

        @SerializedName("detailShowLogo")
        public boolean detailShowLogo;

        @SerializedName("siteHomeLogo")
        public String siteHomeLogo;

        @SerializedName("isShowThemePic")
        public boolean isShowThemePic;

        @SerializedName("appSiteName")
        public String appSiteName;

        /**
         * "is_show_program" is read as an int into showMenu, not as a boolean.
         */
        @SerializedName("is_show_program")
        public int showMenu;

        @SerializedName("effectiveDate")
        public List<String> effectiveDate;

        @SerializedName("topStyle")
        public int topStyle;

        @SerializedName("projection_switch")
        public boolean projectionSwitch;

        @SerializedName("isShowClassTag")
        public boolean isShowClassTag;

        @SerializedName("camera_color")
        public String cameraColor;

        /**
         * "default_show_plate_count" maps to defaultIndex, while "default_plate_count" below maps
         * to defaultCount.
         */
        @SerializedName("default_show_plate_count")
        public int defaultIndex;

        @SerializedName("default_plate_count")
        public int defaultCount;

        @SerializedName("fixed_plate_count")
        public int fixedCount;

        @SerializedName("live_version")
        public String liveVersion;

        /**
         * "webview_userAgent" maps to userAgent.
         */
        @SerializedName("webview_userAgent")
        public String userAgent;

        /**
         * "default_city" maps to area.
         */
        @SerializedName("default_city")
        public String area;

        @SerializedName("matrixLogo")
        public String matrixLogo;

        @SerializedName("isShowMatrixClassTopicGroup")
        public boolean isShowMatrixClassTopicGroup;

        @SerializedName("plate_highlight")
        public boolean plateHighlight;

        @SerializedName("top_alias")
        public String topAlias;

        @SerializedName("isEnableLikeNum")
        public boolean isEnableLikeNum;

        @SerializedName("isEnableScanNum")
        public boolean isEnableScanNum;

        @SerializedName("isEnableCommentNum")
        public boolean isEnableCommentNum;

        @SerializedName("theme_alias")
        public String themeAlias;

        @SerializedName("top_right_icon")
        public String topRightIcon;

        @SerializedName("isNORestrictThumbs")
        public boolean isNORestrictThumbs;

        @SerializedName("saas_domain")
        public String saasDomain;

        @SerializedName("isShowLogoAndName")
        public boolean isShowLogoAndName;

        @SerializedName("isEnableMedia")
        public boolean isEnableMedia;

        @SerializedName("isShowMention")
        public boolean isShowMention;


    }
}
