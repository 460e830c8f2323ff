package com.pelbelio.news.mobile.live_xm.video;

import androidx.core.content.FileProvider;

/**
 * 自定义file provider
 */
public class LiveFileProvider extends FileProvider {
}
