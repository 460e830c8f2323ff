/*
 * Binds Information items into a caller-chosen row layout through the easy-adapter base class. It
 * fills a title and a date text and reports each bound item's informationId to Track.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.widget.TextView;

import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.bravanex.android.rvhelper.adapter.AbstractEasyAdapter;
import me.bravanex.android.rvhelper.adapter.HelperHolder;

/**
 * @Description :政务详情adapter
 */
public class PoliticalDetailsAdapter extends AbstractEasyAdapter<Information> {

    public PoliticalDetailsAdapter(int itemLayoutId) {
        super(itemLayoutId);
    }

    @Override
    protected void convert(HelperHolder<Information> helperHolder, int position, Information item) {
        LogUtils.d("TAGTAG", "设置数据");
        // Runs on every bind, so scrolling a row back into view reports the same informationId
        // again.
        Track.showItem(item.informationId);
        TextView tvTitle = helperHolder.getView(R.id.tv_title);
        tvTitle.setText(item.informationTitle);
        TextView tvDate = helperHolder.getView(R.id.tv_date);
        tvDate.setText(item.stateTime);
    }
}
