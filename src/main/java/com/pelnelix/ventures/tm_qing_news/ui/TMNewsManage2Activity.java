/*
 * Channel-editing screen. It loads the saved channel split for the given build type and shows the
 * user's channels and the others in one four-column grid with drag support. On finish it reports
 * what happened. finish rebuilds the plateId order from myChannel, the same list given to the
 * adapter. It compares that order with the snapshot taken in onCreate, saves only on a difference,
 * and returns is_edited and click_position. Clicking one of the user's channels records its
 * position and finishes at once.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TMNewsChannelAdapter;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.ChannelUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.chanel.ItemDragHelperCallback;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel editor: the user's channels (the first fixedCount locked) and the others. Returns
 * is_edited when the user's list changed and click_position when a channel was picked.
 */
public class TMNewsManage2Activity extends TMActivity {
    private static final String BUILD_TYPE = "build_type";
    private static final int SPAN = 4;

    /**
     * Boxed and read with getSerializableExtra, so it is null when the caller passes null. It goes
     * unchanged to ChannelUtils for both loading and saving.
     */
    private Integer buildType;
    private List<PCategory.Category> myChannel;
    /**
     * The plateIds of myChannel in their order at creation. Reordering, adding or removing a
     * channel all make finish see an edit.
     */
    private final List<Integer> initialOrder = new ArrayList<>();
    /**
     * -1 means no channel was clicked. Otherwise it holds the position reported by onClickChannel.
     */
    private int clickPosition = -1;

    public static void start(Fragment fragment, Integer buildType, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TMNewsManage2Activity.class);
        intent.putExtra(BUILD_TYPE, buildType);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_manage);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        ImageView back = findViewById(R.id.back);
        CommonUtils.setImageColor(back);
        back.setOnClickListener(this);

        buildType = (Integer) getIntent().getSerializableExtra(BUILD_TYPE);
        AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
        // Without a config, no channel is fixed (0). The same count goes to both the drag callback
        // and the adapter.
        int fixCount = config != null ? config.fixedCount : 0;
        ChannelWarp warp = ChannelUtils.getChannelWarp(this, buildType, fixCount);
        // Null lists become empty ones, so the snapshot loop and finish can iterate without null
        // checks.
        myChannel = warp.myChannel != null ? warp.myChannel : new ArrayList<>();
        List<PCategory.Category> other = warp.recommendChannel != null ? warp.recommendChannel : new ArrayList<>();
        // Snapshot taken before the adapter sees the list, so it records the order as loaded.
        for (PCategory.Category category : myChannel) {
            initialOrder.add(category.plateId);
        }

        RecyclerView recycler = findViewById(R.id.recycler);
        GridLayoutManager manager = new GridLayoutManager(this, SPAN);
        ItemTouchHelper helper = new ItemTouchHelper(new ItemDragHelperCallback(fixCount));
        TMNewsChannelAdapter adapter = new TMNewsChannelAdapter(this, helper, myChannel, other, fixCount);
        // Channel items take one of the SPAN (4) columns, and every other view type spans the
        // whole row. For example, seven channels fill one row of four and one row of three.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                return type == TMNewsChannelAdapter.TYPE_MY || type == TMNewsChannelAdapter.TYPE_OTHER ? 1 : SPAN;
            }
        });
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        helper.attachToRecyclerView(recycler);
        adapter.setOnMyChannelItemClickListener(new TMNewsChannelAdapter.OnChannelListener() {
            @Override
            public void onClickChannel(int position) {
                // The position goes straight back to the caller as click_position.
                clickPosition = position;
                finish();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void finish() {
        List<Integer> order = new ArrayList<>();
        for (PCategory.Category category : myChannel) {
            order.add(category.plateId);
        }
        // List.equals compares element by element, so the same ids in a new order count as edited:
        // [1,2,3] against [1,3,2] gives true.
        boolean edited = !order.equals(initialOrder);
        if (edited) {
            // The save is only subscribed to. The activity closes without waiting for its result.
            ChannelUtils.saveMyChannel(this, buildType, myChannel).subscribe();
        }
        Intent data = new Intent();
        data.putExtra("is_edited", edited);
        data.putExtra("click_position", clickPosition);
        // RESULT_OK is set on every finish, including the back button, so callers tell the cases
        // apart by the extras.
        setResult(RESULT_OK, data);
        super.finish();
    }
}
