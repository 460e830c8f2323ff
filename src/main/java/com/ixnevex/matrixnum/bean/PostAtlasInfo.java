/*
 * A write-only request body: callers fill it with setters and a JSON serializer reads the private
 * fields. The fields have no @SerializedName, so with Gson the keys are the field names as
 * written, such as img_arr and tag_ids.
 */
package com.ixnevex.matrixnum.bean;

import java.util.List;

/**
 * The JSON body of a new atlas (type 2): cover, images with their texts, tags and options.
 */
public class PostAtlasInfo {
    private int type;
    private String title;
    private String content;
    private String img;
    /**
     * The options are ints, not booleans, and stay 0 unless they are set.
     */
    private int is_check_comment;
    private int is_comment;
    private int is_original;
    /**
     * The ids are ints and stay 0 when not set.
     */
    private int member_id;
    private int plate_id;
    private List<AtlasDepictResp> img_arr;
    /**
     * The tag ids are sent as a single string, not as a list.
     */
    private String tag_ids;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_check_comment(int is_check_comment) {
        this.is_check_comment = is_check_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public void setIs_original(int is_original) {
        this.is_original = is_original;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setPlate_id(int plate_id) {
        this.plate_id = plate_id;
    }

    public void setImg_arr(List<AtlasDepictResp> img_arr) {
        this.img_arr = img_arr;
    }

    public void setTag_ids(String tag_ids) {
        this.tag_ids = tag_ids;
    }
}
