package com.pelbelio.news.mobile.live_xm.pojo;

/**
 * Reply to a comment on a video.
 */
public class AddVideoCommentRes extends BaseResult {
}
