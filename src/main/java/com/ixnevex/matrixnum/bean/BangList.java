/*
 * Gson fills one row made of an id, a logo and a name, reply fields, a score, and five numbered
 * score counts.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class BangList  {
    @SerializedName("matrix_id")
    public int matrix_id;
    @SerializedName("matrix_logo")
    public String matrix_logo;
    @SerializedName("matrix_name")
    public String matrix_name;
    @SerializedName("reply_num")
    public int reply_num;
    @SerializedName("reply_per")
    public String reply_per;
    /**
     * The score and reply_per fields are strings, so no numeric parsing happens during mapping.
     */
    @SerializedName("score")
    public String score;
    @SerializedName("score_num")
    public int scoreNum;
    @SerializedName("score1")
    public int score1;
    @SerializedName("score2")
    public int score2;
    @SerializedName("score3")
    public int score3;
    @SerializedName("score4")
    public int score4;
    @SerializedName("score5")
    public int score5;
    @SerializedName("timeliness")
    public String timeliness;
}
