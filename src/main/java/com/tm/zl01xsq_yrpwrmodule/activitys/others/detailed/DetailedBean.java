/*
 * Read-only tree for a note's detail: the top level holds the note, its like summary and a share
 * address, with nested classes for the note, its pictures, the likes and each liker. Apart from
 * one setter, the fields keep their defaults (null, or 0 for ints) unless set by reflection, as
 * Gson does. HitsListBean's hits_user_id is the only value a caller can change.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed;

import java.util.List;

/**
 * A note's detail: the note, its likes, and the address to share it by.
 */
public class DetailedBean {
    private NoteDetailBean note_detail;
    private HitsDetailBean hits_detail;
    private String shareurl;

    public NoteDetailBean getNote_detail() {
        return note_detail;
    }

    public HitsDetailBean getHits_detail() {
        return hits_detail;
    }

    public String getShareurl() {
        return shareurl;
    }

    /** The note. */
    public static class NoteDetailBean {
        /**
         * note_id and cate_id are strings while note_user_id is an int, so compare each with its
         * own type.
         */
        private String note_id;
        private int note_user_id;
        private String cate_id;
        private String cate_name;
        private String head_pic;
        private String member_nickname;
        private String note_created;
        private String note_status;
        private String content_words;
        /**
         * An int flag rather than a boolean; which value marks a video is not decided here.
         * content_vedio_path and vedio_thumb are the matching video fields.
         */
        private int is_vedio;
        private String content_vedio_path;
        private ContentPicInfoBean vedio_thumb;
        /**
         * Null, not an empty list, when not filled, since the field has no initial value.
         */
        private List<ContentPicInfoBean> content_pic_info;
        private int comment_num;

        public String getNote_id() {
            return note_id;
        }

        public int getNote_user_id() {
            return note_user_id;
        }

        public String getCate_id() {
            return cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getMember_nickname() {
            return member_nickname;
        }

        public String getNote_created() {
            return note_created;
        }

        public String getNote_status() {
            return note_status;
        }

        public String getContent_words() {
            return content_words;
        }

        public int getIs_vedio() {
            return is_vedio;
        }

        public String getContent_vedio_path() {
            return content_vedio_path;
        }

        public ContentPicInfoBean getVedio_thumb() {
            return vedio_thumb;
        }

        public List<ContentPicInfoBean> getContent_pic_info() {
            return content_pic_info;
        }

        public int getComment_num() {
            return comment_num;
        }

        /** A picture (or the video's cover) with its size in pixels. */
        public static class ContentPicInfoBean {
            private String url;
            private int width;
            private int height;

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }

    /** The likes: count, whether the reader liked it, and the likers. */
    public static class HitsDetailBean {
        private int hits_num;
        /**
         * An int, not a boolean; its values are not interpreted in this class.
         */
        private int hits_self;
        /**
         * Because it may hold placeholder entries, its size need not match hits_num.
         */
        private List<HitsListBean> hits_list;

        public int getHits_num() {
            return hits_num;
        }

        public int getHits_self() {
            return hits_self;
        }

        public List<HitsListBean> getHits_list() {
            return hits_list;
        }

        /** A liker; hits_user_id "-1" marks an empty placeholder cell. */
        public static class HitsListBean {
            private String hits_user_id;
            private String head_pic;

            public String getHits_user_id() {
                return hits_user_id;
            }

            /**
             * hits_user_id is a String, so the placeholder is detected by comparing text, not
             * numbers.
             */
            public void setHits_user_id(String hits_user_id) {
                this.hits_user_id = hits_user_id;
            }

            public String getHead_pic() {
                return head_pic;
            }
        }
    }
}
