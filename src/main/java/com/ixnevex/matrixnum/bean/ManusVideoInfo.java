/*
 * Gson reads the response's "data" object into VideoData. VideoData holds one video's id, original
 * flag, title, intro, source, size, cover image, comment switches and position, plus a Topic, a
 * Group and a tag list of GroupResp. Width and height arrive as strings, so callers must parse
 * them before using them as numbers.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManusVideoInfo extends BaseResult{

    @SerializedName("data")
    public VideoData videoData;

    public static class VideoData{
        @SerializedName("video_id")
        public int video_id;
        @SerializedName("is_original")
        public int is_original;
        @SerializedName("video_title")
        public String video_title;
        @SerializedName("video_intro")
        public String video_intro;
        @SerializedName("video_src")
        public String video_src;
        @SerializedName("video_width")
        public String video_width;
        @SerializedName("video_height")
        public String video_height;
        /**
         * The JSON key video_img is stored in img.
         */
        @SerializedName("video_img")
        public String img;
        @SerializedName("is_check_comment")
        public int is_check_comment;
        @SerializedName("is_comment")
        public int is_comment;
        @SerializedName("position")
        public String position;
        @SerializedName("topic")
        public Topic topic;
        @SerializedName("group")
        public Group group;
        @SerializedName("tag_list")
        public List<GroupResp> tagList;

        /**
         * Topic and Group each pair a numeric id, tid or gid, with a name.
         */
        public static class Topic{
            @SerializedName("tid")
            public int tid;
            @SerializedName("name")
            public String name;

        }

        public static class Group{
            @SerializedName("gid")
            public int gid;
            @SerializedName("name")
            public String name;

        }
    }
}
