package com.pelnelix.ventures.tm_discover.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Discover index: the plates of a page, each with its template and its services.
 */
public class Plates {

    /**
     * Stays null when the response has no "data".
     */
    @SerializedName("data")
    public List<Plate> plateList;

    /**
     * Serializable, as are TemplateConf and Service, which are serialized along with a Plate.
     */
    public static class Plate implements Serializable {
        @SerializedName("plate_id")
        public int plateId;
        @SerializedName("plate_name")
        public String plateName;
        @SerializedName("plate_img")
        public String plateImg;
        /** weather, banner, banner2 or a list template */
        @SerializedName("template_name")
        public String templateName;
        @SerializedName("template_conf")
        public TemplateConf templateConf;
        /** 1: a centred title above a banner */
        @SerializedName("show_name")
        public int showName;
        @SerializedName("service_list")
        public List<Service> serviceLists;
    }

    public static class TemplateConf implements Serializable {
        /** "jgg": nine-grid images */
        @SerializedName("style")
        public String style;
    }

    /**
     * A service: a native page (android_src, with android_conf as its json_parameter) or a web
     * page (url).
     */
    public static class Service implements Serializable {
        /**
         * Missing keys stay 0 or null. The history matches entries by this id.
         */
        @SerializedName("service_id")
        public int serviceId;
        @SerializedName("service_name")
        public String serviceName;
        @SerializedName("service_img")
        public String img;
        @SerializedName("url")
        public String url;
        @SerializedName("android_src")
        public String androidSrc;
        @SerializedName("android_conf")
        public String androidConf;
        /**
         * Passed to CommonActivity as "auth_key".
         */
        @SerializedName("ak")
        public String ak;
        /** set by the list: the owning plate's name, or the style of a nine-grid plate */
        public String plateName;
        /** a recently used service (history row) */
        public boolean isLoc;
    }
}
