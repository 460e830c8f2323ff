/*
 * Carries image-processing settings parsed by Gson: an int switch, a format string and one string
 * per display slot. Every field is bound to an explicit snake_case key. Java names can therefore
 * change without affecting parsing, but the annotation strings cannot.
 */
package com.pelnelix.ventures.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 图片处理配置
 */
public class TMECloudImageConfig {

    /**
     * Integer flag that reads 0 when the key is missing; the class itself does not interpret it.
     */
    @SerializedName("open")
    private int open;
    @SerializedName("format")
    private String format;
    @SerializedName("avatar")
    private String avatar;
    /**
     * The slot keys from list_small through check_big are the same key set as
     * TMPictureCompression, though nothing here links the two classes.
     */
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

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Returns the raw int; any meaning given to particular values lives outside this class.
     */
    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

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
