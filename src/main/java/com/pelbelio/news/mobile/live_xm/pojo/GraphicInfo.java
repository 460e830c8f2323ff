package com.pelbelio.news.mobile.live_xm.pojo;

import java.util.List;

/**
 * One post of an image-text live: who posted it, when, and its parts.
 */
public class GraphicInfo {
    private int id;
    /**
     * username and user_name are separate keys; neither is filled from the other here.
     */
    private String username;
    private String user_name;
    /**
     * All three times stay as the server's strings and are not parsed here.
     */
    private String add_time;
    private String create_time;
    private String update_time;
    private List<ContentBean> content;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /** One part of a post: type 1 text, 2 pictures, 3 video, 4 live stream; content holds the text or the URLs. */
    public static class ContentBean {
        /**
         * type decides how the strings in content are read; other values are not handled in this
         * class.
         */
        private int type;
        private List<String> content;

        public int getType() {
            return type;
        }

        /**
         * Setters let a part be built in the client as well as parsed.
         */
        public void setType(int type) {
            this.type = type;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }

}
