package com.pelbelio.news.mobile.live_xm.pojo;

/**
 * Reply to a comment on a live.
 */
public class AddLiveCommentRes {
    public boolean ret;
    /** On failure a JSON text holding the message ({"message": ...}). */
    public String msg;

    /**
     * Shape of the JSON held in msg; parse msg into it to read the message.
     */
    public static class Msg {
        public String message;
    }
}
