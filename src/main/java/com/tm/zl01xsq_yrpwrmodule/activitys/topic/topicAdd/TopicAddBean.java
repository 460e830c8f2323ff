/*
 * Data holder for the topic list in two groups: topics the user follows and topics they do not.
 * Both groups have the same fields, because AlFollowBean adds nothing to NoFollowBean, so one loop
 * can handle either kind of row.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd;

import java.util.List;

/**
 * The topic list: the topics the user follows and the others.
 */
public class TopicAddBean {
    /**
     * Null when unset; this class never creates an empty list.
     */
    private List<AlFollowBean> al_follow;
    private List<NoFollowBean> no_follow;

    public List<AlFollowBean> getAl_follow() {
        return al_follow;
    }

    public List<NoFollowBean> getNo_follow() {
        return no_follow;
    }

    /** A followed topic. */
    public static class AlFollowBean extends NoFollowBean {
    }

    /** A topic. */
    public static class NoFollowBean {
        /**
         * Topic id as a String; name, picture and description follow, with getters only.
         */
        private String cate_id;
        private String cate_name;
        private String cate_pic;
        private String cate_description;

        public String getCate_id() {
            return cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getCate_pic() {
            return cate_pic;
        }

        public String getCate_description() {
            return cate_description;
        }
    }
}
