/*
 * Shows every service of one group in a two-column grid titled with the group name. The group is
 * parsed from the intent's JSON extra, and taps go to AppUtil.clickService.
 */
package com.quavovik.tm_own_find.view.discover_new;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.quavovik.tm_new_time.base.NewTimeBaseActivity;
import com.quavovik.tm_own_find.Adapter.DefaultModelSpecialAdapter;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.utils.AppUtil;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelList;

/**
 * 一组服务的全部列表（extra data：DiscoverModelList 的 JSON）
 */
public class FindDefaultMoreActivity extends NewTimeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_default_more);
        // Gson returns null for a missing or empty extra, so the extra must be present for the
        // lines below to work.
        DiscoverModelList list = new Gson().fromJson(getIntent().getStringExtra("data"), DiscoverModelList.class);
        TMTitleBar titleBar = findViewById(R.id.title_bar_out);
        titleBar.setSecondaryPage(isSecondaryPage);
        titleBar.getCenterTextView().setText(list.getModelTyeName());
        DefaultModelSpecialAdapter adapter = new DefaultModelSpecialAdapter(this, false);
        adapter.setDiscoverItemClickListener(item -> AppUtil.clickService(this, item));
        // The two-argument setContent takes the whole list, without the more tile that the grouped
        // page adds.
        adapter.setContent(list.getModelTyeName(), list.getDiscoverModelItems());
        RecyclerView rvMore = findViewById(R.id.rvMore);
        rvMore.setLayoutManager(new GridLayoutManager(this, 2));
        rvMore.setAdapter(adapter);
    }
}
