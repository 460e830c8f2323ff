/*
 * Maps six string-valued picture-size entries from snake_case JSON keys onto camelCase fields for
 * Gson, with no further logic.
 */
package com.pelnelix.ventures.bean;

import com.google.gson.annotations.SerializedName;

public class TMPictureCompression {

    /**
     * Same keys as the slot fields of TMECloudImageConfig, but without its open and format fields.
     * Any entry absent from the JSON stays null.
     */
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("list_small")
    private String listSmall;
    @SerializedName("list_mid")
    private String listMid;
    @SerializedName("list_big")
    private String listBig;
    @SerializedName("detail_pic")
    private String detailPic;
    @SerializedName("check_big")
    private String checkBig;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getListSmall() {
        return listSmall;
    }

    public void setListSmall(String listSmall) {
        this.listSmall = listSmall;
    }

    public String getListMid() {
        return listMid;
    }

    public void setListMid(String listMid) {
        this.listMid = listMid;
    }

    public String getListBig() {
        return listBig;
    }

    public void setListBig(String listBig) {
        this.listBig = listBig;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public String getCheckBig() {
        return checkBig;
    }

    public void setCheckBig(String checkBig) {
        this.checkBig = checkBig;
    }

}
