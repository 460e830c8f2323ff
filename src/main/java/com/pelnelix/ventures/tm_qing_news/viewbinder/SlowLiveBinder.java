/*
 * Binds a Plate of live entries to a row with one embedded player, a title, and a horizontal list
 * for switching between entries. onBindViewHolder normalizes which entry is flagged as playing and
 * hands the list to the holder. The holder's binderPlayer then takes one of two paths: it prepares
 * the first entry's cover and stream without starting them, or, after the user picks another
 * entry, it releases all players and starts that stream. The chosen entry's h5url is kept in
 * liveUrl, so a tap on the title opens a live page for it.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.SlowLiveAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveStream;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.LinearSpaceItemDecoration;
import com.pelnelix.ventures.tm_qing_news.widget.SlowPlayer;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class SlowLiveBinder extends ItemViewBinder<Plates.Plate, SlowLiveBinder.SlowLiveViewHolder> {
    /**
     * Passed to the video option builder as the play tag for every player this binder sets up.
     */
    public static final String TAG = SlowLiveBinder.class.getCanonicalName();
    /**
     * Shared by every holder this binder creates. Only the first holder constructs it, tied to
     * that holder's player and activity, and later holders reuse it in their fullscreen handlers.
     */
    private OrientationUtils mOrientationUtils;
    public boolean isHaveVoice = false;
    @NonNull
    @Override
    protected SlowLiveViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tm_qing_news_slow_live, parent, false);
        return new SlowLiveViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SlowLiveViewHolder holder, @NonNull Plates.Plate item) {
        // A null or empty list leaves the holder untouched, including its previous entries and
        // title.
        if (item.serviceLists != null && !item.serviceLists.isEmpty()){
            // Entries with moduleInfo keep their current flag, position ends at the last one
            // already playing, and entries without moduleInfo are skipped. If none is playing,
            // entry 0 is flagged when it has moduleInfo. For example, flags [false, true, false]
            // give position 1 and no change, while [false, false] flag entry 0.
            int position = -1;
            for (int i = 0; i < item.serviceLists.size(); i ++){
                if (item.serviceLists.get(i).moduleInfo != null){
                    if  (item.serviceLists.get(i).moduleInfo.isPlaying){
                        position = i;
                        item.serviceLists.get(i).moduleInfo.isPlaying = true;
                    }else{
                        item.serviceLists.get(i).moduleInfo.isPlaying = false;
                    }
                }
            }
            if (position < 0){
                if (item.serviceLists.get(0).moduleInfo != null) {
                    item.serviceLists.get(0).moduleInfo.isPlaying = true;
                }
            }

            // The holder keeps a reference to this list, not a copy, so flag changes made by the
            // selection listener are written into the plate's own entries.
            holder.informationList = item.serviceLists;
            holder.slowLiveAdapter.addList(item.serviceLists);
            // The player is set up from entry 0 in the not-changed mode, which prepares the cover
            // and stream without starting them. Without moduleInfo, only entry 0's title text is
            // shown.
            if (item.serviceLists.get(0).moduleInfo != null) {
                holder.binderPlayer(item.serviceLists.get(0).moduleInfo, false);
            }else{
                holder.mTvTitle.setText(item.serviceLists.get(0).informationTitle);
            }
            CommonUtils.setItemTextColor(holder.mTvTitle);
        }
    }

    /**
     * Each holder owns one player, cover image and option builder, reused across binds.
     * informationList and liveUrl carry the current plate's entries and selected page URL from
     * bind to the listeners.
     */
    class SlowLiveViewHolder extends RecyclerView.ViewHolder{
        private SlowPlayer mSlowPlayer;
        private RecyclerView mRecycler;
        private TextView mTvTitle;
        private ImageView mPlayerCover;
        private GSYVideoOptionBuilder gsyVideoOptionBuilder;
        private SlowLiveAdapter slowLiveAdapter;
        private List<Information> informationList = new ArrayList<>();
        private String liveUrl;
        public SlowLiveViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mSlowPlayer = itemView.findViewById(R.id.slow_player);
            mRecycler = itemView.findViewById(R.id.recycler_live);
            // The cover is created in code rather than taken from the layout, and binderPlayer
            // hands it to the player as its thumbnail.
            mPlayerCover = new ImageView(itemView.getContext());
            mPlayerCover.setScaleType(ImageView.ScaleType.FIT_XY);
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

            CommonUtils.setTextSpance(mTvTitle);

            int width = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = mSlowPlayer.getLayoutParams();
            // The player height is the window width divided by 1.77, about a 16:9 frame. For
            // example, a width of 1080px gives (int) 610.17 = 610px.
            layoutParams.height = (int) (width / 1.77);
            mSlowPlayer.setLayoutParams(layoutParams);



            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecycler.setLayoutManager(manager);
            LinearSpaceItemDecoration spaceItemDecoration = new LinearSpaceItemDecoration(itemView.getContext(), 0, 4);
            // The spacing decoration is added only when the list has none yet, so it is never
            // applied twice.
            if (mRecycler.getItemDecorationCount() == 0){
                mRecycler.addItemDecoration(spaceItemDecoration);
            }
            slowLiveAdapter = new SlowLiveAdapter();
            mRecycler.setAdapter(slowLiveAdapter);


            if (mOrientationUtils == null) {
                mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity(itemView.getContext()), mSlowPlayer);
                mOrientationUtils.setRotateWithSystem(false);
                mOrientationUtils.setEnable(false);
            }

            // Orientation handling is enabled only while the player is fullscreen; the callback
            // below disables it again on exit.
            mSlowPlayer.getFullscreenButton().setOnClickListener(view -> {
                mOrientationUtils.setEnable(true);
                mSlowPlayer.startWindowFullscreen(itemView.getContext(), false, true);
                mSlowPlayer.showBackIcon();
            });
            mSlowPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    // Calls backToProtVideo and disables orientation tracking before passing the
                    // event to the base callback.
                    mOrientationUtils.backToProtVideo();
                    mOrientationUtils.setEnable(false);
                    mSlowPlayer.showBackIcon();
                    super.onQuitFullscreen(url, objects);
                }
            });
            slowLiveAdapter.setOnSelectLiveListener(index -> {
                // Ignores an index past the end of the list, an entry without moduleInfo, and the
                // entry already playing, so tapping the current stream does nothing. Otherwise it
                // flags only the chosen entry, stores its h5url and restarts the player, then
                // pushes the list back to the adapter to redraw.
                if (index < informationList.size() && informationList.get(index).moduleInfo != null && !informationList.get(index).moduleInfo.isPlaying) {
                    for (int i = 0; i < informationList.size(); i++) {
                        if (informationList.get(i).moduleInfo != null) {
                            if (i == index) {
                                informationList.get(i).moduleInfo.isPlaying = true;
                                liveUrl = informationList.get(i).h5url;
                                binderPlayer(informationList.get(i).moduleInfo, true);
                            } else {
                                informationList.get(i).moduleInfo.isPlaying = false;
                            }
                        }
                    }
                    slowLiveAdapter.addList(informationList);
                }
            });

            mTvTitle.setOnClickListener(view -> {
                Context context = itemView.getContext();
                Intent intent = new Intent();
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if(!(context instanceof Activity)){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The live page class is looked up by name at runtime. If it is not in the app,
                // the exception is printed and the tap does nothing.
                try {
                    Class<?> clazz = Class.forName("com.pelbelio.news.mobile.live_xm.LiveH5Activity");
                    intent.putExtra("h5_url", liveUrl);
                    intent.setClass(context, clazz);
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * Both modes show the live title and pass the module to the player. When isChanged is
         * true, playback of the module's first stream restarts. When it is false, only the cover
         * and option builder are prepared, and liveUrl comes from informationList's first entry.
         */
        public void binderPlayer(LiveModuleInfo moduleInfo, boolean isChanged){
            if (moduleInfo != null){
                LabelHelper.showLiveTitle(mTvTitle, moduleInfo);
                mSlowPlayer.setParams(moduleInfo);
                if (isChanged){
                    if (moduleInfo.liveStreams != null && !moduleInfo.liveStreams.isEmpty()){
                        LiveStream liveStream = moduleInfo.liveStreams.get(0);
                        // All players managed by GSYVideoManager are released, and a format option
                        // setting dns_cache_clear to 1 is installed before the new stream is set
                        // up. A null stream object still leads to setUp with a null URL, followed
                        // by startPlayLogic.
                        GSYVideoManager.releaseAllVideos();
                        VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
                        List<VideoOptionModel> list = new ArrayList<>();
                        list.add(videoOptionModel);
                        GSYVideoManager.instance().setOptionModelList(list);
                        if (liveStream.stream != null) {
                            mSlowPlayer.setUp(liveStream.stream.pull_hls, false, null);
                        }else{
                            mSlowPlayer.setUp(null, false, null);
                        }
                        mSlowPlayer.startPlayLogic();
                    }
                }else{
                    // onBindViewHolder calls this path only for entry 0, so liveUrl is taken from
                    // entry 0. The cover is detached from any earlier parent because a view can
                    // have only one parent, and the builder below attaches it again.
                    liveUrl = informationList.get(0).h5url;
                    if (mPlayerCover.getParent() != null) {
                        ((ViewGroup) mPlayerCover.getParent()).removeView(mPlayerCover);
                    }
                    Glide.with(mPlayerCover).load(moduleInfo.liveCover).into(mPlayerCover);
                    if (moduleInfo.liveStreams != null && !moduleInfo.liveStreams.isEmpty()){
                        LiveStream liveStream = moduleInfo.liveStreams.get(0);
                        if (liveStream.stream != null) {


                            // The same builder is reused on every bind and applied to the same
                            // player. Touch gestures are off in both normal and fullscreen mode,
                            // controls hide after 3000 ms, and the play position is this row's
                            // adapter position. Without a stream, build is not called and the
                            // player keeps its earlier setup.
                            gsyVideoOptionBuilder
                                    .setThumbImageView(mPlayerCover)
                                    .setIsTouchWiget(false)
                                    .setIsTouchWigetFull(false)
                                    .setCacheWithPlay(false)
                                    .setPlayTag(TAG)
                                    .setShowFullAnimation(false)

                                    .setUrl(liveStream.stream.pull_hls)
                                    .setPlayPosition(getAdapterPosition())

                                    .setDismissControlTime(3000)


                                    .build(mSlowPlayer);
                        }

                    }
                }
            }
        }
    }
}
