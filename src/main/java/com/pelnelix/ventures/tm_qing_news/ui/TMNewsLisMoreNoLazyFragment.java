/*
 * Marks the inherited isUIVisible flag true before the parent's onActivityCreated runs; everything
 * else comes from TMNewsLisMoreFragment.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;

public class TMNewsLisMoreNoLazyFragment extends TMNewsLisMoreFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		isUIVisible = true;
		super.onActivityCreated(savedInstanceState);
	}
}
