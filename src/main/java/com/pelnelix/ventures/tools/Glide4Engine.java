package com.pelnelix.ventures.tools;

import com.pelnelix.ventures.tm_qing_news.common.NewsGlide4Engine;

/**
 * The Glide image engine for both media pickers (com.zhihu.matisse and com.ixnevex.matisse).
 */
public class Glide4Engine extends NewsGlide4Engine implements com.zhihu.matisse.engine.ImageEngine {
}
