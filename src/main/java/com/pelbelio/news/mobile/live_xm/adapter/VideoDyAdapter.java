/*
 * Binds VideoItem entries to feed pages. Each page holds an FcDyPlayer, like, comment and share
 * controls, an author head image and a floating goods view. The adapter owns its list: addList
 * replaces it and refreshes every row, replaceItem swaps one entry without notifying, and
 * getVideoItem returns null outside the range. A full bind sets the player URL and every text and
 * listener. A bind with a payload refreshes only the share count, goods and comment count.
 * Comment, text, like and follow taps go to the DyCommentItemClick given at construction, while
 * head and topic taps open screens through reflection.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.player.FcDyPlayer;
import com.pelbelio.news.mobile.live_xm.pojo.GoodInfo;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.view.goods.FloatingGoods;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoDyAdapter extends RecyclerView.Adapter<VideoDyAdapter.DYinViewHolder> {
    private DyCommentItemClick click;
    private int matrixId;
    public final static String TAG = VideoDyAdapter.class.getName();
    /**
     * Circle-crop options used for every head image.
     */
    private RequestOptions options;
    private final List<VideoItem> videoItemList = new ArrayList<>();

    public VideoDyAdapter(DyCommentItemClick click, int matrixId) {
        this.click = click;
        this.matrixId = matrixId;
        options = new RequestOptions()
                .circleCrop();
    }

    public VideoItem getVideoItem(int position) {
        if (position >= 0 && position < videoItemList.size()) {
            return videoItemList.get(position);
        }
        return null;
    }

    /**
     * Positions outside the list are ignored. No notification is sent, so a visible row changes
     * only when the caller notifies the adapter.
     */
    public void replaceItem(int position, VideoItem videoItem) {
        if (position >= 0 && position < videoItemList.size()) {
            videoItemList.remove(position);
            videoItemList.add(position, videoItem);
        }
    }

    @Override
    public DYinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_dy_layout_item, parent, false);
        return new DYinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DYinViewHolder holder, int position) {
        // Delegates with an empty payload list, so this call always takes the full bind path.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(DYinViewHolder holder, int position, List<Object> payloads) {
        // Payload path: only the first payload is used, and it is cast to VideoItem, so any other
        // type throws. setUrl is skipped, so the player's URL is not set again.
        if (payloads.size() > 0) {
            VideoItem item = (VideoItem) payloads.get(0);
            holder.bind(item);
            holder.showGoods(item);
            holder.text_comment.setText(item.getComment_num() + "");
        } else {
            VideoItem item = videoItemList.get(position);
            // A null entry leaves the recycled row as it was.
            if (null != item) {
                holder.bind(item);

                holder.showGoods(item);

                holder.dy_player.setUrl(item.getVideo_src(), item.getVideo_img());

                // The "@author" line needs a non-empty creator, a loaded config and isShowMention
                // set.
                if (!TextUtils.isEmpty(item.getCreate_user()) && holder.config != null && holder.config.isShowMention) {
                    holder.text_author.setText("@" + item.getCreate_user());
                    holder.text_author.setVisibility(View.VISIBLE);
                } else {
                    holder.text_author.setVisibility(View.GONE);
                }

                // A liked item gets the liked icon tinted with the theme color using SRC_ATOP. An
                // unliked item gets the plain default icon.
                if (item.getLike_id() != 0) {
                    Drawable drawable = holder.checkBox.getResources().getDrawable(R.mipmap.live_xm_audio_like);
                    drawable.setColorFilter(holder.themeColor, PorterDuff.Mode.SRC_ATOP);
                    holder.checkBox.setBackground(drawable);
                } else {
                    Drawable drawable = holder.checkBox.getResources().getDrawable(R.mipmap.video_dy_like_default);
                    holder.checkBox.setBackground(drawable);
                }
                holder.text_comment.setText(item.getComment_num() + "");
                // Clears the previous item's listeners and clickability, because the code below
                // sets them only in some branches.
                holder.image_head.setOnClickListener(null);
                holder.text_title.setOnClickListener(null);
                holder.image_head.setClickable(false);
                holder.text_title.setClickable(false);
                // The column path runs when either the adapter or the item has a non-zero matrix
                // id. It shows the default plus the real thumbs-up count, e.g. 10 + 3 shows 13.
                // Otherwise the title is plain, follow is hidden, and thumbsUpNumFront is shown.
                if (matrixId != 0 || item.getMatrix_id() != 0) {
                    int likeNum = item.getDefault_thumbs_up_num() + item.getThumbs_up_num();
                    holder.text_like.setText(likeNum + "");
                    // Follow is hidden when member_identify is 1, the item is already followed, or
                    // the item has no matrix id. In those cases the head image stays inactive.
                    if (item.getMember_identify() == 1 || item.getIs_follow() == 1 || item.getMatrix_id() == 0) {
                        holder.image_attent.setVisibility(View.GONE);
                    } else {
                        holder.image_attent.setVisibility(View.VISIBLE);
                        // These lambdas capture the position as it was at bind time.
                        holder.image_attent.setOnClickListener(view -> click.MatrixAttent(position, holder.image_attent));
                        holder.image_head.setOnClickListener(view -> {
                            try {
                                // The class and method are looked up by name at run time. A
                                // missing class or method, or an exception from the call, is
                                // caught and shown as a failure toast. Playback is released only
                                // after the call returns normally.
                                Method method = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils").getMethod("startPersonMatrix", Context.class, int.class);
                                method.invoke(method, holder.itemView.getContext(), item.getMatrix_id());
                                GSYVideoManager.releaseAllVideos();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast("跳转失败");
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(item.getTopic_name())) {
                        // With a topic name, the title becomes a spannable built from the title
                        // and the topic. Tapping it opens the topic screen with "topic", the topic
                        // id and the topic name.
                        holder.text_title.setText(CommonUtils.getSpannableString(holder.itemView.getContext(), item.getVideo_title(), item.getTopic_name()));
                        holder.text_title.setOnClickListener(view -> {
                            try {
                                Method method = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils")
                                        .getMethod("startTopicActivity", Context.class, String.class, int.class, String.class);
                                method.invoke(method, holder.itemView.getContext(), "topic", item.getTopic_id(), item.getTopic_name());
                                GSYVideoManager.releaseAllVideos();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast("跳转失败");
                            }
                        });
                    } else {
                        holder.text_title.setText(item.getVideo_title());
                    }
                } else {
                    holder.image_attent.setVisibility(View.GONE);
                    holder.text_title.setText(item.getVideo_title());
                    int likeNumFront = item.thumbsUpNumFront;
                    holder.text_like.setText(likeNumFront + "");
                }

                // The head image falls back from the item's matrix logo to the config siteLogo,
                // then to the app icon bitmap.
                if (!TextUtils.isEmpty(item.getMatrix_logo())) {
                    Glide.with(holder.itemView.getContext()).load(item.getMatrix_logo()).apply(options).into(holder.image_head);
                } else {
                    Context context = holder.itemView.getContext();
                    AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
                    if (config != null && !TextUtils.isEmpty(config.siteLogo)) {
                        Glide.with(holder.image_head).load(config.siteLogo).apply(options).into(holder.image_head);
                    } else {
                        Glide.with(holder.image_head).load(AppInfoUtils.getAppBitmap(context)).apply(options).into(holder.image_head);
                    }
                }

                holder.text_share.setOnClickListener(view -> VideoUtils.hookShare(view.getContext(), item, "视频"));
                // Taps on the comment count and on the comment text report the same position to
                // different callbacks.
                holder.text_comment.setOnClickListener(view -> click.CommItemClick(position));
                holder.tv_comment.setOnClickListener(view -> click.ItemTxtClick(position));
                holder.checkBox.setOnClickListener(view -> {
                    // Passes true when the item has no like id, meaning the tap is a like. The
                    // checkbox is then disabled, and nothing in this adapter enables it again.
                    click.onClickListener(position, item.getLike_id() == 0, holder.checkBox, holder.text_like);
                    holder.checkBox.setEnabled(false);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    /**
     * Replaces the whole list and redraws every row. A null list makes addAll throw.
     */
    public void addList(List<VideoItem> list) {
        videoItemList.clear();
        videoItemList.addAll(list);
        notifyDataSetChanged();
    }

    static class DYinViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_attent;
        private ImageView image_head;
        private TextView text_share;
        private TextView text_comment;
        private TextView text_like;
        private TextView text_author;
        private TextView text_title;
        private TextView tv_comment;
        private FcDyPlayer dy_player;
        private FloatingGoods mFloatingGoods;

        private CheckBox checkBox;

        private int themeColor;
        private AppConfig.Config config;

        /**
         * Each holder's player loops, has its touch widgets turned off and is tagged with TAG. The
         * theme color and config are read once here, so later changes reach only new holders.
         * Color.parseColor throws if the stored theme color is not a valid color string.
         */
        public DYinViewHolder(View holder) {
            super(holder);
            dy_player = holder.findViewById(R.id.fc_dy_player);
            tv_comment = holder.findViewById(R.id.tv_comment);
            text_title = holder.findViewById(R.id.text_title);
            text_author = holder.findViewById(R.id.text_author);
            text_like = holder.findViewById(R.id.text_like);
            text_comment = holder.findViewById(R.id.text_comment);
            text_share = holder.findViewById(R.id.text_share);
            image_head = holder.findViewById(R.id.image_head);
            image_attent = holder.findViewById(R.id.image_attent);
            checkBox = holder.findViewById(R.id.checkbox);
            mFloatingGoods = holder.findViewById(R.id.goods_view);
            dy_player.setIsTouchWiget(false);
            dy_player.setIsTouchWigetFull(false);
            dy_player.setTag(TAG);
            dy_player.setLooping(true);

            themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(holder.getContext()));

            config = AppConfiger.getInstance().getConfig(holder.getContext());
            // With no config, the comment, like and checkbox views keep the visibility set in the
            // layout.
            if (null != config) {
                if (config.isEnableCommentNum) {
                    text_comment.setVisibility(View.VISIBLE);
                } else {
                    text_comment.setVisibility(View.GONE);
                }

                if (config.isEnableLikeNum) {
                    text_like.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    text_like.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);
                }
            }
        }


        /**
         * Only sets the share count, from forwardNumFront.
         */
        public void bind(VideoItem item) {
            text_share.setText(String.valueOf(item.forwardNumFront));
        }

        /**
         * Shows the item's product when it has goodInfo and hides the view otherwise, which clears
         * any product left over from a recycled row.
         */
        public void showGoods(VideoItem item) {
            if (null != item && null != item.goodInfo) {
                GoodInfo goodInfo = item.goodInfo;
                mFloatingGoods.setGoods(
                        goodInfo.name,
                        goodInfo.price,
                        goodInfo.img,
                        goodInfo.externalUrl
                );
            } else {
                mFloatingGoods.hide();
            }
        }
    }

    /**
     * Callbacks for feed actions. Each one receives the position captured when the row was bound.
     */
    public interface DyCommentItemClick {
        void CommItemClick(int position);

        void ItemTxtClick(int position);

        void onClickListener(int position, boolean checkbox, CheckBox box, TextView textView);

        void MatrixAttent(int position, ImageView view);
    }
}
