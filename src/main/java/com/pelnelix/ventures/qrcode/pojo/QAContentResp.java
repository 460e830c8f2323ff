package com.pelnelix.ventures.qrcode.pojo;

/**
 * The device and the promotion of a scanned promotion code ("Promotion~a~msg~code"), reported to
 * the server.
 */
public class QAContentResp {
    /**
     * The caller supplies the value and its unit; nothing here converts it.
     */
    private long time;
    /**
     * Each setter stores its argument unchanged, with no checks.
     */
    private String device_id;
    private String device_type;
    private String device_system_version;
    private String app_identifier;
    private String app_name;
    private String app_version;
    private String promotion_msg;
    private String promotion_code;

    /**
     * No getters exist, so the values are only seen by code that reads the fields directly, such
     * as a reflection-based serializer.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDevice_system_version(String device_system_version) {
        this.device_system_version = device_system_version;
    }

    public void setApp_identifier(String app_identifier) {
        this.app_identifier = app_identifier;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setPromotion_msg(String promotion_msg) {
        this.promotion_msg = promotion_msg;
    }

    public void setPromotion_code(String promotion_code) {
        this.promotion_code = promotion_code;
    }
}
