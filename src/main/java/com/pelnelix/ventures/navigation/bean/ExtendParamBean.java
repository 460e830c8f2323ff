/*
 * Holds header background settings that Gson can fill from JSON, exposed through plain getters and
 * setters with no logic of their own.
 */
package com.pelnelix.ventures.navigation.bean;

import com.google.gson.annotations.SerializedName;

public class ExtendParamBean {

    /**
     * Has no annotation, so Gson reads the key headBackground, which is the field name itself;
     * renaming this field changes the key that is read.
     */
    private String headBackground;
    /**
     * The annotation value equals the field name, so the key is the same as Gson's default; with
     * the annotation, renaming the field keeps the key headBackgroundType.
     */
    @SerializedName("headBackgroundType")
    private int headBackgroundType;
    private String headBackgroundImage;
    private String headBackgroundColor;
    /**
     * Same pattern as headBackgroundType: the key stays isSecondLevelPageSameWithHead even if the
     * field is renamed, and a missing key leaves the int at 0.
     */
    @SerializedName("isSecondLevelPageSameWithHead")
    private int isSecondLevelPageSameWithHead;

    public String getHeadBackground() {
        return headBackground;
    }

    public void setHeadBackground(String headBackground) {
        this.headBackground = headBackground;
    }

    public int getHeadBackgroundType() {
        return headBackgroundType;
    }

    public void setHeadBackgroundType(int headBackgroundType) {
        this.headBackgroundType = headBackgroundType;
    }

    public String getHeadBackgroundImage() {
        return headBackgroundImage;
    }

    public void setHeadBackgroundImage(String headBackgroundImage) {
        this.headBackgroundImage = headBackgroundImage;
    }

    public String getHeadBackgroundColor() {
        return headBackgroundColor;
    }

    public void setHeadBackgroundColor(String headBackgroundColor) {
        this.headBackgroundColor = headBackgroundColor;
    }

    public int getIsSecondLevelPageSameWithHead() {
        return isSecondLevelPageSameWithHead;
    }

    public void setIsSecondLevelPageSameWithHead(int isSecondLevelPageSameWithHead) {
        this.isSecondLevelPageSameWithHead = isSecondLevelPageSameWithHead;
    }
}
