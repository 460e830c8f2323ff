/*
 * Shows the saved OCR records in a vertical list, loaded from the database returned by
 * TMOCRFragment.getDaoInstant(). Tapping a row opens TMOCRDetailActivity with that record as a
 * Parcelable extra. A long press asks for confirmation, then deletes the record from the database
 * and from the list. A broadcast with action REFRESH_LIST reloads every record; the receiver is
 * registered in onCreate and unregistered in onDestroy. Title bar colours come from shared
 * preferences and are applied in initTheme, depending on the day or night mode.
 */
package com.pelnelix.ventures.tm_ocr.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_ocr.R;
import com.pelnelix.ventures.tm_ocr.adapter.TMHistoryAdapter;
import com.pelnelix.ventures.tm_ocr.entity.TMMemoryEntity;
import com.pelnelix.ventures.tm_ocr.utils.ToolUtil;
import com.pelnelix.ventures.tools.TMThemeManager;

import java.util.ArrayList;

public class TMOCRHistoryActivity extends TMActivity {
    /**
     * Any broadcast carrying this action makes an open history screen reload its whole list from
     * the database.
     */
    public static final String REFRESH_LIST = "refresh_list";
    /**
     * This is the same list object handed to the adapter, so it is only changed in place (clear,
     * addAll, remove) and then notified; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private  ArrayList<TMMemoryEntity> memoryEntities;
    private TMHistoryAdapter adapter;
    private RecyclerView historyLv;
    private RelativeLayout titleRl;
    private int themeColor;
    private int nightThemeColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_ocr_history_activity);
        ToolUtil.translucentStatusBar(this,true);
        titleRl = (RelativeLayout) findViewById(R.id.title_rl);
        historyLv = (RecyclerView)findViewById(R.id.history_lv);
        historyLv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        historyLv.setLayoutManager(layoutManager);
        // Spacing of 20 pixels; see SpacesItemDecoration for how it is split between items.
        historyLv.addItemDecoration(new SpacesItemDecoration(20));

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // titleRl and both colours are assigned before the theme mode is set, because initTheme
        // reads them. Color.parseColor throws IllegalArgumentException if a stored string is not a
        // valid colour.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(this));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(this));
        TMThemeManager.ThemeMode themeMode = TMSharedPUtil.getTMNight(this) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY;
        TMThemeManager.setThemeMode(themeMode);
        onThemeChanged();

        IntentFilter filter = new IntentFilter(REFRESH_LIST);
        // The receiver field is initialised when the object is constructed, so it is non-null
        // here; it must be unregistered in onDestroy to match this call.
        registerReceiver(receiver,filter);
        memoryEntities = new ArrayList<>();
        memoryEntities.addAll(TMOCRFragment.getDaoInstant().loadAll(TMMemoryEntity.class));
        adapter = new TMHistoryAdapter(TMOCRHistoryActivity.this,memoryEntities);
        historyLv.setAdapter(adapter);
        adapter.setOnItemClickListener(new TMHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TMOCRHistoryActivity.this,TMOCRDetailActivity.class);
                // The cast needs TMMemoryEntity to implement Parcelable, or it throws
                // ClassCastException when a row is tapped.
                intent.putExtra("ocr",(Parcelable) memoryEntities.get(position));
                startActivity(intent);
            }
        });
        /**
         * 删除
         */
        adapter.setOnLongItemClickListener(new TMHistoryAdapter.OnLongItemClickListener() {
            @Override
            public void onLongItemClick(final int position) {
                // The negative button carries the delete action, while the neutral button has a
                // null listener and only closes the dialog.
                new AlertDialog.Builder(TMOCRHistoryActivity.this)
                        .setTitle("提示")
                        .setIcon(R.mipmap.tm_ocr_warning_img)
                        .setMessage("是否删除该条记录？")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The database row is deleted first, using the entity still at
                                // this index; then the same index is removed from the list and the
                                // whole list is redrawn.
                                TMOCRFragment.getDaoInstant().getTMMemoryEntityDao().delete(memoryEntities.get(position));
                                memoryEntities.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .setNeutralButton("取消",null)
                        .create()
                        .show();
            }
        });
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Any mode other than DAY uses the night colour.
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            titleRl.setBackgroundColor(themeColor);
        } else {
            titleRl.setBackgroundColor(nightThemeColor);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    /**
     * 刷新列表
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action is skipped, so only intents with exactly this action reload the list.
            if (action != null && action.equals(REFRESH_LIST)){
                // Clearing and refilling the same list keeps the adapter's reference valid, as
                // described for memoryEntities.
                memoryEntities.clear();
                memoryEntities.addAll(TMOCRFragment.getDaoInstant().loadAll(TMMemoryEntity.class));
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Gives each item left, right and bottom insets of space, and a top inset only for the first
     * item, so the gap between neighbours is one space and not two. For example, with 20 the first
     * item gets 20 above and 20 below, and the second item gets 0 above, leaving exactly 20
     * between them.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        SpacesItemDecoration(int space){
            this.space =space;
        }

        public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            if (parent.getChildLayoutPosition(view) == 0){
                outRect.top = space;
            }else{
                outRect.top = 0;
            }
        }
    }

}
