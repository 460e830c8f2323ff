/*
 * Shows a horizontal row of inline video players, one per Information item, each muted and sized
 * from a shared width-to-height ratio. Callers fill the list with setList, set the ratio, jump
 * mode and plate id, then notify the adapter; each holder reads these adapter fields when it binds
 * or is tapped. A tap opens either a swipe-through video screen over the whole list (mode 1) or
 * the tapped item's single video.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.SimplePlayer;

import java.util.ArrayList;
import java.util.List;

import me.bravanex.android.devkit.utils.SizeUtils;

public class PlayerHorizontalItemAdapter extends RecyclerView.Adapter<PlayerHorizontalItemAdapter.ViewHolder> {

    public static final String TAG = PlayerHorizontalItemAdapter.class.getName();
    private final List<Information> mInformationList = new ArrayList<>();

    /**
     * Width divided by height for every player; it is never 0 after updateWidthHeightRatio.
     */
    private float mWidthHeightRatio = 1.0f;
    /**
     * 1 selects the whole-list video screen on tap; any other value opens only the tapped video.
     */
    private int mMode;

    private int plateId;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.tm_qing_news_horizontal_player_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mInformationList.get(position), mWidthHeightRatio);
    }

    @Override
    public int getItemCount() {
        return mInformationList.size();
    }

    public void setPlateId(int plateId) {
        this.plateId = plateId;
    }

    /**
     * 设置列表
     *
     * @param specialItemList 列表
     */
    public void setList(List<Information> specialItemList) {
        // Copies the items but does not notify, so the caller must call a notify method for the
        // change to show.
        mInformationList.clear();
        if (specialItemList != null && !specialItemList.isEmpty()) {
            mInformationList.addAll(specialItemList);
        }
    }

    public void setJumpMode(int mode) {
        this.mMode = mode;
    }

    public void updateWidthHeightRatio(float widthHeightRatio) {
        this.mWidthHeightRatio = widthHeightRatio;
        // A ratio of 0 would make bind divide by zero, so it falls back to 1, a square player.
        if (mWidthHeightRatio == 0f) {
            mWidthHeightRatio = 1f;
        }
    }

    /**
     * Same rule as NumBannerAdapter.needUpdate: true when empty, when the sizes differ, or when a
     * new item is missing; order is ignored.
     */
    public boolean needUpdate(List<Information> informationList) {
        if (mInformationList.size() <= 0 || mInformationList.size() != informationList.size()) {
            return true;
        }
        return !mInformationList.containsAll(informationList);
    }

    /**
     * Non-static so that holders read the adapter's list, mode and plate id at click time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final SimplePlayer mPlayer;
        private final ImageView mPlayerCover;
        private final GSYVideoOptionBuilder gsyVideoOptionBuilder;
        private final AppConfig.Config config;
        private final int mHolderGap;
        private final int mParentMarginH;
        private final int mParentW;
        private CardView cardView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            cardView = itemView.findViewById(R.id.card_view);
            mHolderGap = SizeUtils.dp2px(context, 10);
            mParentMarginH = SizeUtils.dp2px(context, 13);
            mParentW = UIUtils.getWindowWidth(context);
            // One cover image per holder, reused as the player's thumbnail on every bind.
            mPlayerCover = new ImageView(itemView.getContext());
            mPlayer = itemView.findViewById(R.id.horizontal_player);
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            mPlayer.setOnSingleTouchListener(() -> onCLick(context));
            mPlayerCover.setOnClickListener(v -> onCLick(v.getContext()));
        }

        private void onCLick(Context context) {
            if (mMode == 1) {
                // The id array matches the list by index, and items without videoInfo leave 0 in
                // their slot; the tapped holder's adapter position says where the video screen
                // starts.
                int length = mInformationList.size();
                int[] videoIds = new int[length];
                for (int i = 0; i < length; i++) {
                    Information information = mInformationList.get(i);
                    if (information.videoInfo != null) {
                        videoIds[i] = information.videoInfo.videoId;
                    }
                }

                NavigateUtils.navigate2DY2(context, getAdapterPosition(), videoIds, plateId);
            } else {
                if (mInformation.videoInfo != null) {
                    NavigateUtils.navigate2Video(context, mInformation.videoInfo.videoId);
                }
            }
        }

        private Information mInformation;
        private float mItemWidthHeightRatio;

        /**
         * 绑定数据
         *
         * @param info       视频信息
         * @param widthRatio 当前视频子项的宽高比值
         */
        void bind(Information info, float widthRatio) {
            mInformation = info;
            // Layout is redone only when the ratio differs from the one this holder last used. The
            // field starts at 0 and the adapter's ratio never is 0, so the first bind always sets
            // the size.
            if (widthRatio != mItemWidthHeightRatio) {
                ViewGroup.LayoutParams layoutParams = mPlayer.getLayoutParams();
                // Width is three fifths of the window width less the gap and margin: a 1080 px
                // window at density 3 gives (1080 - 30 - 39) * 3 / 5 = 606 px, and a 16:9 ratio
                // then gives a height of 340 px.
                layoutParams.width = (mParentW - mHolderGap - mParentMarginH) * 3 / 5;
                layoutParams.height = (int) (layoutParams.width * 1.0f / widthRatio);
                mPlayer.setLayoutParams(layoutParams);
            }
            mItemWidthHeightRatio = widthRatio;

            String thumb = null;
            if (!TextUtils.isEmpty(info.thumbnail)) {
                // Only the first comma-separated entry is used; an empty thumbnail leaves thumb
                // null.
                String[] thumbs = info.thumbnail.split(",");
                if (thumbs.length > 0) {
                    thumb = thumbs[0];
                }
            }

            String videoSrc = null;
            if (info.videoInfo != null) {
                videoSrc = info.videoInfo.videoSrc;
            }

            mPlayer.setCoverImg(thumb);
            mPlayer.setTitle(info.informationTitle);

            // A view can have only one parent, so the cover is detached from whatever it was added
            // to on an earlier bind before it is handed to the player again.
            if (mPlayerCover.getParent() != null) {
                ((ViewGroup) mPlayerCover.getParent()).removeView(mPlayerCover);
            }

            // Corners are rounded to 6 dp only when the config's picType is "yj".
            if (config != null && "yj".equals(config.picType)) {
                cardView.setRadius(SizeUtils.dp2px(itemView.getContext(), 6f));
            } else {
                cardView.setRadius(0f);
            }

            Glide.with(mPlayerCover).load(thumb).apply(mPlayer.mOptions).into(mPlayerCover);
            gsyVideoOptionBuilder
                    .setThumbImageView(mPlayerCover)
                    .setIsTouchWiget(false)
                    .setIsTouchWigetFull(false)
                    .setCacheWithPlay(false)
                    .setShowFullAnimation(false)
                    .setUrl(videoSrc)
                    .setPlayPosition(getAdapterPosition())
                    .setPlayTag(TAG)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPrepared(String s, Object... objects) {
                            super.onPrepared(s, objects);
                            // Mute is applied again once the video is prepared, in addition to the
                            // call made right after build.
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                    })
                    .setDismissControlTime(3000)
                    .build(mPlayer);
            GSYVideoManager.instance().setNeedMute(true);
        }
    }
}
