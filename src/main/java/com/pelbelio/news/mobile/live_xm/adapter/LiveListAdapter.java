/*
 * Binds live-broadcast records into RecyclerView rows. Each row shows a cover with rounded top
 * corners, a station logo and title, counts, a status label and a VR360 badge. The constructor
 * takes the Activity from the given Fragment and builds two Glide option sets once: a circle crop
 * for logos and a top-rounded crop for covers. Each bind reads the record at its position and
 * wires three handlers on the row: share through the share SDK with analytics on completion, open
 * the player or an H5 live page, and open the panorama viewer. mList is the caller's list itself,
 * and the adapter never edits it.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.entity.Live;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.adapter.holder.LiveListHolder;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelbelio.news.mobile.live_xm.util.LiveUtils;
import com.pelbelio.news.mobile.live_xm.util.RoundedCornersTransform2;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.xw.vrlibrary.manager.VR360ConfigBundle;

import java.util.HashMap;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListHolder> {
    private List<LiveDetailsRes> mList;
    /**
     * Circle-crop options, applied only to the station logo.
     */
    private RequestOptions options = new RequestOptions().transform(new CropCircleTransformation());
    /**
     * Top-rounded options for the cover, built in the constructor because they need the Activity.
     */
    private RequestOptions optionsRounded;
    private Activity activity;
    private Fragment fragment;

    public LiveListAdapter(List<LiveDetailsRes> mList, Fragment fragment) {
        this.mList = mList;
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        // The radius is CommonUtils.dip2px(activity, 5), and CornerType.TOP rounds only the upper
        // corners.
        RoundedCornersTransform2 roundedCornersTransform = new RoundedCornersTransform2(activity,
                CommonUtils.dip2px(activity, 5), RoundedCornersTransform2.CornerType.TOP);
        optionsRounded = new RequestOptions().transform(roundedCornersTransform);
    }

    @Override
    public LiveListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing parent still
        // gives the item correct layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_list_item_layout, parent, false);
        return new LiveListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LiveListHolder holder, int position) {

        // The lambdas and listeners below capture this record, so they act on it until a later
        // bind replaces them on the recycled row.
        LiveDetailsRes live = mList.get(position);

        // The try block covers the cover, title, counts, share listener and status text. If
        // anything fails, the rest of that block is
        // skipped for this row, but the item click and VR360 setup below still run.
        try {
            // With no attachments the cover is cleared so the recycled row shows no old image.
            if (live.getAttchments() != null && live.getAttchments().size() > 0) {
                // Only the first attachment is used as the cover.
                Glide.with(holder.coverImg).load(live.getAttchments().get(0).getUrl()).apply(optionsRounded).into(holder.coverImg);
            } else {
                Glide.with(holder.coverImg).clear(holder.coverImg);
            }
            holder.titleTv.setText(live.getTitle());
            // With no station, the logo and title views are left untouched by this bind.
            if (live.getStation() != null) {
                Glide.with(activity).load(live.getStation().getLogo()).apply(options).into(holder.sourceCoverImg);
                holder.sourceTitleTv.setText(live.getStation().getTitle());
            }
            // Appending "" turns the count into a CharSequence, so setText does not treat the int
            // as a string resource id.
            holder.likeCountTv.setText(live.getCommentable_count() + "");
            holder.commentAbleCountTv.setText(live.getCommentable_count() + "");
            holder.countNumTv.setText(live.getOnline_count() + " 人观看");

            // The share payload takes summary, title and shareUrl from the record; a thumb is set
            // only when the first attachment has a non-empty URL.
            holder.shareIV.setOnClickListener(v -> {
                Context context = v.getContext();
                TMLinkShare linkShare = new TMLinkShare();
                linkShare.setDescription(live.getSummary());
                linkShare.setTitle(live.getTitle());
                if (live.getAttchments() != null && live.getAttchments().size() > 0) {
                    Live.AttchmentsBean attchmentsBean = live.getAttchments().get(0);
                    if (!TextUtils.isEmpty(attchmentsBean.getUrl())) {
                        linkShare.setThumb(attchmentsBean.getUrl());
                    }
                }
                linkShare.setUrl(live.shareUrl);
                TMShareUtil.getInstance(activity).shareLink(linkShare, new PlatformActionListener() {

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        LogUtils.d("info", "====分享成功===");
                        // The forward count for this record goes up on every completed share,
                        // before and regardless of the platform check below.
                        IncVideoUtils.incVideoScan(holder.itemView.getContext(),
                                live.getId(), "forward_num");
                        // Both tracking calls need a platform name, so they are skipped when the
                        // platform is null or its name is empty.
                        if (platform != null && !TextUtils.isEmpty(platform.getName())) {
                            GSEventManager.getInstance(activity)
                                    .trackShare(platform.getName(), live.getId(), live.getTitle(), live.shareUrl);
                            StatisticsManager.shareInfo(CommonUtils.getUserMobile(activity),
                                    String.valueOf(live.getId()),
                                    live.getTitle(), ShareUtil.getStatisticsShareType(platform),
                                    2);
                        }

                    }

                    // Share errors and cancels are ignored: nothing is logged or counted.
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
            });

            // Status maps 0 to "waiting for live", 1 to "live now" and 2 to "replay"; any other
            // value, e.g. 5, falls back to the "live now" text.
            if (live.liveStatus == 0) {
                holder.text.setText("待直播...");
            } else if (live.liveStatus == 1) {
                holder.text.setText("直播中...");
            } else if (live.liveStatus == 2) {
                holder.text.setText("回放");
            } else {
                holder.text.setText("直播中...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty or null h5LiveUrl opens VideoNewPlayActivity with the record id, started
        // through the fragment; otherwise LiveUtils.startLive gets the whole record.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(live.h5LiveUrl)) {
                    Intent intent = new Intent(activity, VideoNewPlayActivity.class);
                    intent.putExtra("PARAM_LIVE_ID", live.getId());
                    fragment.startActivity(intent);
                } else {
                    LiveUtils.startLive(activity, live);
                }
            }
        });

        // Only is_panorama == 1 shows the badge; both branches set visibility because recycled
        // rows keep the last state.
        if (live.is_panorama == 1) {
            holder.image_vr360.setVisibility(View.VISIBLE);
        } else {
            holder.image_vr360.setVisibility(View.GONE);
        }

        holder.image_vr360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a preview URL a toast is shown ("video address is empty") and no viewer
                // starts.
                if (!TextUtils.isEmpty(live.previewUrl)) {
                    VR360ConfigBundle.newInstance().setFilePath(live.previewUrl)
                            .startEmbeddedActivity(activity);
                } else {
                    ToastUtil.showToast("视频地址为空");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
