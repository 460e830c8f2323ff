package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of the comments on a live.
 */
public class LiveCommentRes {
    /**
     * total counts all comments, not just this page's list.
     */
    public int total;
    @SerializedName("data")
    public List<Comment> commentList;

    public static class Comment {
        public String username;
        public String avatar;
        public String content;
    }
}
