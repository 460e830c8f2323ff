/*
 * Reads the "data" array into TypeData pairs of a numeric typeId and a typeName.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 类型
 */
public class MediaTypeResp extends BaseResult {

    @SerializedName("data")
    public List<TypeData> typeDataList;

    public static class TypeData {
        @SerializedName("type_id")
        public int typeId;
        @SerializedName("type_name")
        public String typeName;
    }
}
