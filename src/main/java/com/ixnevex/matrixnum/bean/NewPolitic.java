/*
 * Gson-mapped question entry. It holds a long id, matrix and member ids, question and answer text
 * with an answer time, image strings, poster and matrix display fields, counts of comments, likes
 * and forwards, and a creation time.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewPolitic {

    @SerializedName("id")
    public long id;
    @SerializedName("matrix_id")
    public int matrix_id;
    @SerializedName("question")
    public String question;
    @SerializedName("answer_time")
    public String answer_time;
    /**
     * Here img is a JSON array of strings, unlike the single img string in the other beans.
     */
    @SerializedName("img")
    public List<String> img;
    @SerializedName("head_pic")
    public String head_pic;
    @SerializedName("member_nickname")
    public String member_nickname;
    @SerializedName("matrix_name")
    public String matrix_name;
    @SerializedName("matrix_logo")
    public String matrix_logo;
    @SerializedName("comment_num")
    public int comment_num;
    @SerializedName("like_num")
    public int like_num;
    @SerializedName("forward_num")
    public int forward_num;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("member_id")
    public int member_id;
    @SerializedName("answer")
    public String answer;
}
