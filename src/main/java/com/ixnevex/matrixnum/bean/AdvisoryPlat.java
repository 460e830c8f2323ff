package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Des 热点咨询平台
 */

public class AdvisoryPlat {

    /**
     * plate_id : 2
     * plate_name : 中国外交部
     * pid : 1
     * child : []
     */

    @SerializedName("plate_id")
    public int plateId;
    @SerializedName("plate_name")
    public String plateName;
    @SerializedName("pid")
    public int pid;
    /**
     * Not mapped by a SerializedName, so it is plain local state, false after each parse.
     */
    public boolean isOpen;
    /**
     * Gson leaves this null when the key is absent, so callers must not rely on an empty list.
     */
    @SerializedName("child")
    public List<PlatChild> childs;

    /**
     * A child plate uses the same id and name keys as its parent but has no nested children.
     */
    public static class PlatChild {
        @SerializedName("plate_id")
        public int plateId;
        @SerializedName("plate_name")
        public String plateName;
        @SerializedName("pid")
        public int pid;
    }
}
