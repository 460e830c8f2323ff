/*
 * Binds live records into RecyclerView rows. Each row shows a cover, the app name and logo, a
 * status tag coloured by state, a countdown, a reservation button, viewer and comment counts, and
 * share, open and VR360 handlers. Each view holder reads the theme colour and AppConfig once, when
 * it is created. Binds then use those values to pick the logo, tag colour, share thumb and which
 * counts show. A full bind redraws the whole row, while a bind with a LiveDetailsRes payload only
 * refreshes the countdown block and leaves images and listeners as they were. One LivePlayRequest,
 * created on the first reservation tap, is shared by all rows.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.entity.Live;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelbelio.news.mobile.live_xm.util.LiveUtils;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.util.VideoTimeUtils;
import com.pelbelio.news.mobile.live_xm.video.LivePlayRequest;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.xw.vrlibrary.manager.VR360ConfigBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveListNewAdapter extends RecyclerView.Adapter<LiveListNewAdapter.LiveNewViewHolder> {

    private List<LiveDetailsRes> mList = new ArrayList<>();
    private RequestOptions mOptions;

    public LiveListNewAdapter(Context ctx, List<LiveDetailsRes> list) {
        // The given list replaces the initial empty ArrayList and is kept by reference.
        mList = list;
        // Circle-crop options used for the app logo in every row.
        mOptions = new RequestOptions().transform(new CropCircleTransformation());
    }

    @Override
    public LiveNewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LiveNewViewHolder liveNewViewHolder = new LiveNewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_list_new_item, parent, false));
        return liveNewViewHolder;
    }

    // 根据提供的payload选择性的刷新
    @Override
    public void onBindViewHolder(@NonNull LiveNewViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the superclass method runs, and RecyclerView's default hands it to the
        // two-argument full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is examined, and only when it is a LiveDetailsRes. The
            // countdown reads from that payload object, not from mList, using the same rule as the
            // full bind: shown only when is_count_down is 1 and status is 0.
            if (payloads.get(0) instanceof LiveDetailsRes) {
                LiveDetailsRes item = (LiveDetailsRes) payloads.get(0);
                if (item.is_count_down == 1 && item.liveStatus == 0) {
                    holder.linearCountdown.setVisibility(View.VISIBLE);
                    holder.textTime.setText(VideoTimeUtils.countDownTime(item.countdown));
                } else {
                    holder.linearCountdown.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shared by every row and created with the context of the first row whose reservation button
     * is tapped.
     */
    private LivePlayRequest request;

    @Override
    public void onBindViewHolder(@NonNull LiveNewViewHolder holder, int position) {
        holder.itemView.setTag(position);
        LiveDetailsRes liveInfo = mList.get(position);
        //默认埋点
        VideoUtils.trackShow(liveInfo.getId(), "直播");

        String url = "";
        // If the attachments list is null or empty, or its first entry is null, the URL stays "".
        if (liveInfo.getAttchments() != null && liveInfo.getAttchments().size() > 0 && liveInfo.getAttchments().get(0) != null) {
            url = liveInfo.getAttchments().get(0).getUrl();
        }

        Glide.with(holder.itemView.getContext()).load(url).into(holder.imageCoverLive);
        //应用名称
        holder.creator_name.setText(AppInfoUtils.getAppName(holder.itemView.getContext()));
        // A non-empty siteLogo from the config wins; otherwise the app's own icon bitmap is
        // loaded, and both are circle-cropped.
        if (holder.config != null && !TextUtils.isEmpty(holder.config.siteLogo)) {
            //如果配置文件存在图标就优先展示
            Glide.with(holder.itemView.getContext()).load(holder.config.siteLogo).apply(mOptions).into(holder.creator_logo);
        } else {
            Glide.with(holder.itemView.getContext()).load(AppInfoUtils.getBitmap(holder.itemView.getContext())).apply(mOptions).into(holder.creator_logo);
        }
        // mutate() gives this row its own drawable state, so setColor does not recolour other
        // views that share the same background resource. The cast requires the layout background
        // to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) holder.textState.getBackground().mutate();
        // Status 0 uses a fixed red tag, hides the viewer count and button row, and shows the
        // start time. The countdown and reservation button then follow their own flags.
        if (liveInfo.liveStatus == 0) {
            drawable.setColor(Color.parseColor("#F65656"));
            holder.textState.setText(holder.textState.getResources().getString(R.string.biz_live_xm_state_after));
            holder.reservationNum.setVisibility(View.GONE);
            holder.linearImgBtn.setVisibility(View.GONE);
            if (liveInfo.is_count_down == 1) {
                holder.linearCountdown.setVisibility(View.VISIBLE);
                holder.textTime.setText(VideoTimeUtils.countDownTime(liveInfo.countdown));
            } else {
                holder.linearCountdown.setVisibility(View.GONE);
            }
            // 预约
            if (liveInfo.openSubscribe == 1) {
                holder.tvReservation.setVisibility(View.VISIBLE);
            } else {
                holder.tvReservation.setVisibility(View.GONE);
            }
            holder.tvStartTime.setVisibility(View.VISIBLE);
        } else {
            // Status 1 uses the theme colour and a "·" prefix. Any other value uses
            // config.helpColor when set, else the theme colour; e.g. status 2 with an empty
            // helpColor gets themeColor.
            if (liveInfo.liveStatus == 1) {
                //直播中
                drawable.setColor(holder.themeColor);
                holder.textState.setText("·" + holder.textState.getResources().getString(R.string.biz_live_xm_state_now));
            } else {
                holder.textState.setText(holder.textState.getResources().getString(R.string.biz_live_xm_state_before));
                if (holder.config != null && !TextUtils.isEmpty(holder.config.helpColor)) {
                    drawable.setColor(Color.parseColor(holder.config.helpColor));
                } else {
                    drawable.setColor(holder.themeColor);
                }
            }
            holder.tvStartTime.setVisibility(View.GONE);
            // Viewer count shows only when a config exists and isEnableScanNum is true.
            if (holder.config != null && holder.config.isEnableScanNum) {
                holder.reservationNum.setVisibility(View.VISIBLE);
                holder.reservationNum.setText(liveInfo.getOnline_count() + "人观看");
            } else {
                holder.reservationNum.setVisibility(View.GONE);
            }
            // These are reset here because a recycled row last bound in status 0 would otherwise
            // keep its countdown and reservation button.
            holder.linearCountdown.setVisibility(View.GONE);
            holder.tvReservation.setVisibility(View.GONE);
            holder.linearImgBtn.setVisibility(View.VISIBLE);
            // Appending "" keeps setText from reading the count as a resource id.
            holder.tvLiveComment.setText(liveInfo.getCommentable_count() + "");
        }
        holder.tvLiveTitle.setText(liveInfo.getTitle());
        // Set in every state, but visible only in status 0 since other states hide it above.
        holder.tvStartTime.setText(liveInfo.startTime + "开始");

        holder.shareImg.setOnClickListener(v -> {
            TMLinkShare linkShare = new TMLinkShare();
            linkShare.setDescription(liveInfo.getSummary());
            linkShare.setTitle(liveInfo.getTitle());
            // Thumb priority is the config shareLogo, then the first attachment's non-empty URL,
            // else no thumb.
            if (holder.config != null && !TextUtils.isEmpty(holder.config.shareLogo)) {
                //如果分享配置中有图标就以分享配置的为准
                linkShare.setThumb(holder.config.shareLogo);
            } else if (liveInfo.getAttchments() != null && liveInfo.getAttchments().size() > 0) {
                Live.AttchmentsBean attchmentsBean = liveInfo.getAttchments().get(0);
                if (!TextUtils.isEmpty(attchmentsBean.getUrl())) {
                    linkShare.setThumb(attchmentsBean.getUrl());
                }
            }
            linkShare.setUrl(liveInfo.shareUrl);
            TMShareUtil.getInstance(holder.itemView.getContext()).shareLink(linkShare, new PlatformActionListener() {

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    LogUtils.d("info", "====分享成功===");
                    IncVideoUtils.incVideoScan(holder.itemView.getContext(),
                            liveInfo.getId(), "forward_num");
                    //分享成功, 上报用户行为统计
                    VideoUtils.share(liveInfo.getId(), platform.getName(), "直播");

                    // GS tracking and share statistics run only when the platform name is
                    // non-empty.
                    if (!TextUtils.isEmpty(platform.getName())) {
                        GSEventManager.getInstance(holder.itemView.getContext())
                                .trackShare(platform.getName(),
                                        liveInfo.getId(), liveInfo.getTitle(), liveInfo.shareUrl);
                        StatisticsManager.shareInfo(CommonUtils.getUserMobile(holder.itemView.getContext())
                                , String.valueOf(liveInfo.getId())
                                , liveInfo.getTitle(), ShareUtil.getStatisticsShareType(platform)
                                , 2);
                    }
                }

                // Share failures and cancels are ignored.
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });
        });

        holder.itemView.setOnClickListener(v -> {
            // Empty or null h5LiveUrl opens VideoNewPlayActivity from the row's context with the
            // record id; otherwise LiveUtils.startLiveAndId takes the record.
            if (TextUtils.isEmpty(liveInfo.h5LiveUrl)) {
                Intent intent = new Intent(holder.itemView.getContext(), VideoNewPlayActivity.class);
                intent.putExtra("PARAM_LIVE_ID", liveInfo.getId());
                holder.itemView.getContext().startActivity(intent);
            } else {
                LiveUtils.startLiveAndId(holder.itemView.getContext(), liveInfo);
            }
        });

        // Only the click is wired here; this adapter does not change the badge's visibility, so
        // the layout decides it.
        holder.imageVr360.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(liveInfo.previewUrl)) {
                VR360ConfigBundle.newInstance().setFilePath(liveInfo.previewUrl)
                        .startEmbeddedActivity(holder.itemView.getContext());
            } else {
                ToastUtil.showToast("视频地址为空");
            }
        });

        holder.tvReservation.setOnClickListener(v -> {
            // Lazily created once, then reused for every row's reservation.
            if (request==null){
                request = new LivePlayRequest(holder.itemView.getContext());
            }
            request.liveReserva(liveInfo.getId());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up all views once per holder and caches the theme colour and config that binds reuse.
     */
    class LiveNewViewHolder extends RecyclerView.ViewHolder {
        private TextView textState;//直播状态
        private TextView textTime; //直播倒计时时间
        private TextView reservationNum; //观看人数
        private TextView tvReservation; //预约操作
        private TextView tvLiveTitle;
        private TextView tvStartTime;
        private TextView tvLiveComment;
        private ImageView imageComment;
        private ImageView imageCoverLive;
        private ImageView shareImg;
        private LinearLayout linearImgBtn;
        private LinearLayout linearCountdown;
        private ImageView imageVr360;
        private ImageView creator_logo; //应用图标
        private TextView creator_name;//应用名称
        private View view_line;
        private TextView tv_attent;//关注按钮
        private int themeColor;
        private AppConfig.Config config;

        public LiveNewViewHolder(@NonNull View itemView) {
            super(itemView);
            textState = (TextView) itemView.findViewById(R.id.text_state);
            textTime = (TextView) itemView.findViewById(R.id.text_time);
            reservationNum = (TextView) itemView.findViewById(R.id.reservation_num);
            tvReservation = (TextView) itemView.findViewById(R.id.tv_reservation);
            tvLiveTitle = (TextView) itemView.findViewById(R.id.tv_live_title);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvLiveComment = (TextView) itemView.findViewById(R.id.tv_live_comment);
            imageComment = (ImageView) itemView.findViewById(R.id.image_comment);
            imageCoverLive = (ImageView) itemView.findViewById(R.id.image_cover_live);
            shareImg = (ImageView) itemView.findViewById(R.id.share_img);
            linearImgBtn = (LinearLayout) itemView.findViewById(R.id.linear_img_btn);
            linearCountdown = (LinearLayout) itemView.findViewById(R.id.linear_countdown);
            imageVr360 = (ImageView) itemView.findViewById(R.id.image_vr360);
            creator_logo = (ImageView) itemView.findViewById(R.id.creator_logo);
            creator_name = (TextView) itemView.findViewById(R.id.creator_name);
            view_line = itemView.findViewById(R.id.view_line);
            tv_attent = (TextView) itemView.findViewById(R.id.tv_attent);
            // Color.parseColor throws IllegalArgumentException if the stored theme colour string
            // is not a colour it can parse.
            themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext()));
            // Read at holder creation, so a later config change reaches only holders created
            // afterwards; a null config leaves comment views as the layout sets them.
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            if (config != null) {
                if (config.isEnableCommentNum) {
                    tvLiveComment.setVisibility(View.VISIBLE);
                    imageComment.setVisibility(View.VISIBLE);
                } else {
                    tvLiveComment.setVisibility(View.GONE);
                    imageComment.setVisibility(View.GONE);
                }
            }
        }
    }
}
