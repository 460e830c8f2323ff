package com.pelbelio.news.mobile.live_xm.video;

import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;

/**
 * The video page opened by id (also from favourites and history, with a paramStr JSON).
 */
public class VideoPlayDetailActivity extends VideoPlayActivity {
}
