package com.pelnelix.ventures.tm_qing_news.adapter;

import com.bravanex.android.banner.Adapter;

/**
 * The pages of a ChangeColorBanner, whose items carry the colours the header follows.
 */
public abstract class ChangeColorAdapter<T> extends Adapter<T> {
}
