/*
 * Shows two grids of channels for the given type, taken from ChannelUtils: the user's own channels
 * and the recommended ones. A tap moves a channel from one grid to the other. The two adapters
 * share the two lists crosswise, each removing from its own list and adding to the other, so both
 * are refreshed after every move. Done copies the user's list, saves it on an io thread, and once
 * the save emits sets RESULT_OK and finishes on the UI thread.
 */
package com.pelbelio.news.mobile.live_xm.chanel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.ChannelWarp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelbelio.news.mobile.live_xm.util.ChannelUtils;
import com.pelnelix.ventures.base.TMActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * Edits the user's channels of the video or audio tab (extra type): a tap on one of "my channels"
 * removes it, a tap on a recommended one adds it; "完成" saves them and answers RESULT_OK.
 */
public class ChanelManageActivity extends TMActivity {
    private final List<VideoCategory> mMine = new ArrayList<>();
    private final List<VideoCategory> mOthers = new ArrayList<>();
    private ChannelAdapter mMineAdapter;
    private ChannelAdapter mOthersAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_live_xm_channel_manage);
        String type = getIntent().getStringExtra("type");
        // Only the two lists inside the result are checked for null, so getChannelWarp must return
        // a non-null object here.
        ChannelWarp warp = ChannelUtils.getChannelWarp(this, type, null);
        if (warp.myChannel != null) {
            mMine.addAll(warp.myChannel);
        }
        if (warp.recommendChannel != null) {
            mOthers.addAll(warp.recommendChannel);
        }
        // Each adapter takes its own list as the source and the other list as the target, so a tap
        // in one grid appends the channel to the end of the other.
        mMineAdapter = new ChannelAdapter(mMine, mOthers);
        mOthersAdapter = new ChannelAdapter(mOthers, mMine);
        setUp(R.id.recycler_my_channel, mMineAdapter);
        setUp(R.id.recycler_recommend_channel, mOthersAdapter);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        // A copy of mMine is saved, so later taps cannot change the list while it is being
        // written.
        findViewById(R.id.tv_done).setOnClickListener(v -> ChannelUtils.saveMyChannel(this, new ArrayList<>(mMine), type)
                .subscribeOn(Schedulers.io())
                .subscribe(saved -> runOnUiThread(() -> {
                    // The save emits on the io scheduler and nothing moves it back, so the result
                    // and finish are posted to the UI thread.
                    setResult(Activity.RESULT_OK);
                    finish();
                }), Throwable::printStackTrace));
    }

    private void setUp(int id, ChannelAdapter adapter) {
        RecyclerView recycler = findViewById(id);
        // Both grids use four columns.
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        recycler.setAdapter(adapter);
    }

    /** Channels shown as names; a tap moves the channel to the other list. */
    private class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<VideoCategory> from;
        private final List<VideoCategory> to;

        ChannelAdapter(List<VideoCategory> from, List<VideoCategory> to) {
            this.from = from;
            this.to = to;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a plain TextView built in code, so the ViewHolder is an empty anonymous
            // subclass.
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            // Padding and margins are raw pixels, not dp.
            view.setPadding(0, 24, 0, 24);
            view.setBackgroundResource(R.drawable.live_img_txt_change_bg);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 8, 8, 8);
            view.setLayoutParams(params);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(from.get(position).getPlate_name());
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, because a holder's index shifts after moves;
                // a negative value means the holder is no longer bound.
                int pos = holder.getAdapterPosition();
                // The user's list keeps at least one channel. Example: with mine [A], a tap on A
                // does nothing; with mine [A, B], a tap on B moves it to the end of the
                // recommended list.
                if (pos < 0 || (from == mMine && mMine.size() <= 1)) {
                    return;
                }
                to.add(from.remove(pos));
                // Both adapters refresh, because one list shrank and the other grew.
                mMineAdapter.notifyDataSetChanged();
                mOthersAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return from.size();
        }
    }
}
