/*
 * A read-only plate record: Gson fills the private fields from JSON keys of the same names, and
 * the app only reads them through getters.
 */
package com.pelbelio.news.mobile.live_xm.pojo;


/**
 * A channel (plate) of the video or audio tab; a component channel shows another module's page.
 */
public class VideoCategory {
    private int plate_id;
    private String plate_name;
    private int template_id;
    /**
     * Missing keys leave the int fields at 0 and component_id at null.
     */
    private int is_component;
    private String component_id;
    private int other_plate_id;
    private int other_class_id;

    public int getPlate_id() {
        return plate_id;
    }

    public String getPlate_name() {
        return plate_name;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public int getIs_component() {
        return is_component;
    }

    public String getComponent_id() {
        return component_id;
    }

    public int getOther_plate_id() {
        return other_plate_id;
    }

    public int getOther_class_id() {
        return other_class_id;
    }

}
