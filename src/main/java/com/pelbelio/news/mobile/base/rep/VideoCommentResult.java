/*
 * Page of comments as a list of ListBean entries. Each entry holds ids, author nickname and
 * avatar, text, time and three counters. Only child_count, like_count and like_id have setters, so
 * only those can be changed in place on a comment that is already loaded; the other fields are
 * read-only.
 */
package com.pelbelio.news.mobile.base.rep;

import java.util.List;

/**
 * A page of comments of a video (first level, or the replies to one comment).
 */
public class VideoCommentResult {
    /**
     * Stays null when never filled; AudioCommentActivity checks for null before copying the list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int comment_id;
        private int video_id;
        private int member_id;
        private String member_nickname;
        private String head_pic;
        private String comment_content;
        private String comment_time;
        private int child_count;
        private int like_count;
        private int like_id;

        public int getComment_id() {
            return comment_id;
        }

        public int getVideo_id() {
            return video_id;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getMember_nickname() {
            return member_nickname;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getComment_time() {
            return comment_time;
        }

        public int getChild_count() {
            return child_count;
        }

        /**
         * Lets a caller change the reply count of a comment already in the list instead of
         * reloading the page.
         */
        public void setChild_count(int child_count) {
            this.child_count = child_count;
        }

        public int getLike_count() {
            return like_count;
        }

        /**
         * Pairs with setLike_id: a like can update the count and the like id on the same loaded
         * comment.
         */
        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public int getLike_id() {
            return like_id;
        }

        public void setLike_id(int like_id) {
            this.like_id = like_id;
        }
    }

}
