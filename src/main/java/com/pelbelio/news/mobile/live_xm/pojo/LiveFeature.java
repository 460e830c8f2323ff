package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A highlight (feature) of a live: a clip with its title and cover.
 */
public class LiveFeature {
    @SerializedName("live_id")
    public int liveId;
    public String title;
    /**
     * The Java name is the reply's key as sent; renaming it without an annotation stops the
     * mapping.
     */
    public List<Attachment> attchment;

    public static class Attachment {
        @SerializedName("pic_url")
        public String picUrl;
    }
}
