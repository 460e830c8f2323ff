/*
 * Binds information items (cover, title, creation time) into list rows and opens a player screen
 * when a row is tapped. Type 1 items launch a video screen. Type 2 items first replace the shared
 * MusicPlayer list with a one-track list, then launch an audio detail screen. Both screens are
 * reached by reflection on a class looked up by name at run time, so a missing class or method
 * shows up as a toast, not a crash. Any other type makes the tap do nothing.
 */
package com.ixnevex.tvlive2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.tvlive2.data.InformationResp;
import com.ixnevex.tvlive2.utils.UITools;
import com.xw.tvlive2.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ShowListBinder extends ItemViewBinder<InformationResp, ShowListBinder.ListViewHolder> {
    /**
     * Used both as the launch context and for the failure toasts.
     */
    private Activity activity;

    public ShowListBinder(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected ListViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ListViewHolder(layoutInflater.inflate(R.layout.tv_live2_item_show_list_layout, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ListViewHolder viewHolder, @NonNull InformationResp resp) {
        // The holder keeps the bound item because its one click listener, set in the constructor,
        // must act on whichever item the recycled row now shows.
        viewHolder.resp = resp;
        Glide.with(viewHolder.itemView.getContext()).load(resp.thumbnail).into(viewHolder.imageCover);
        viewHolder.tvTitle.setText(resp.video_title);
        viewHolder.tvTimes.setText(resp.create_time);
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageCover;
        private TextView tvTitle;
        private TextView tvTimes;
        private InformationResp resp;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTimes = itemView.findViewById(R.id.tv_times);
            // Dispatches on the item's type at click time; resp is null until the first bind.
            itemView.setOnClickListener(view -> {
                if (resp.type == 1) {//视频
                    try {
                        Class<?> clazz = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
                        Method method = clazz.getMethod("startVideoActivity", Context.class, int.class);
                        // Method.invoke ignores the receiver only for static methods. If the
                        // target is an instance method the call throws and lands in the catch
                        // below.
                        method.invoke(method, activity, resp.video_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UITools.toastShowLong(activity, "视频跳转失败");
                    }
                } else if (resp.type == 2) {//音频
                    // An initialized player has its current list cleared; otherwise it is
                    // initialized with the activity first, so getInstance() below refers to a
                    // set-up player.
                    if (MusicPlayer.isInitialize()) {
                        MusicPlayer.getInstance().getMusicList().clear();
                    } else {
                        MusicPlayer.initialize(activity);
                    }
                    List<Music> musics = new ArrayList<>();
                    // The single track reuses video fields: video_src as the URL, video_id as the
                    // music ID string, and the title also as the summary, with radio play turned
                    // on.
                    Music music = new Music();
                    music.setUrl(resp.video_src);
                    music.setMusicId(String.valueOf(resp.video_id));
                    music.setTitle(resp.video_title);
                    music.setThumbnail(resp.thumbnail);
                    music.setSummary(resp.video_title);
                    music.setRadioPlay(true);
                    music.setQiniuUrl(false);
                    musics.add(music);
                    // The list is replaced before the launch attempt, so it stays replaced even
                    // when the reflective launch fails.
                    MusicPlayer.getInstance().setMusicList(musics);
                    try {
                        Class<?> clazz = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
                        Method method = clazz.getMethod("startAudioDetailsActivity", Context.class, int.class);
                        method.invoke(method, activity, resp.video_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UITools.toastShowLong(activity, "音频跳转失败");
                    }
                }
            });
        }
    }
}
