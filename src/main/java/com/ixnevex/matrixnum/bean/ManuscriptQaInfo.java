/*
 * Gson reads the "data" object into QaInfos, one question and its answer. It also holds an id, an
 * anonymous flag stored as an int, the owning matrix id and name, an image, a description, a
 * creation time and a GroupResp tag list.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManuscriptQaInfo extends BaseResult {

    @SerializedName("data")
    public QaInfos infos;

    public static class QaInfos {
        @SerializedName("id")
        public int id;
        @SerializedName("question")
        public String question;
        @SerializedName("answer")
        public String answer;
        @SerializedName("anonymous")
        public int anonymous;
        @SerializedName("matrix_id")
        public int matrix_id;
        @SerializedName("matrix_name")
        public String matrix_name;
        @SerializedName("img")
        public String img;
        @SerializedName("description")
        public String description;
        @SerializedName("create_time")
        public String create_time;
        @SerializedName("tag_list")
        public List<GroupResp> tagList;
    }


}
