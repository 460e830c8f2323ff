package com.pelbelio.news.mobile.live_xm.pojo;

import java.util.List;

/**
 * A page of the scene feed of a live.
 */
public class PicLivePage {
    /**
     * Null when the reply has no list key.
     */
    public List<PicLive> list;
}
