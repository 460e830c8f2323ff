package com.pelbelio.news.mobile.live_xm.pojo;

import java.util.List;

/**
 * The user's channels and the ones offered to add.
 */
public class ChannelWarp {
    /**
     * Each list is null when its key is missing from the reply.
     */
    public List<VideoCategory> myChannel;
    public List<VideoCategory> recommendChannel;
}
