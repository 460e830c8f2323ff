/*
 * Feeds a two-column staggered short-video list: positions 0 and 1 are fixed rows, and every later
 * position shows videoItemList at that position minus mHeaderCount. Position 0 shows a horizontal
 * list built from groupList, and position 1 shows a horizontal list built from topicList plus a
 * link to all topics. Every later row is a video card whose cover height comes from the video's
 * aspect ratio and the half-screen column width, and that height is cached on the VideoItem.
 * addList replaces the video list and mPage, and the page is handed on when a card is tapped.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ShortListResp;
import com.ixnevex.matrixnum.bean.VideoItem;
import com.ixnevex.matrixnum.ui.activity.AllTopicActivity;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.RoundedCornersTransform;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header and topic type values are also the fixed adapter positions of those rows, 0 and
     * 1, and onViewAttachedToWindow and getItemViewType rely on that.
     */
    public static final int ITEM_TYPE_HEADER = 0; //顶部航母区域
    public static final int ITEM_TYPE_TOPIC = 1; //顶部话题区域
    public static final int ITEM_TYPE_CONTENT = 2; //正常内容区域
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * A list index is the adapter position minus this count, so position 2 shows
     * videoItemList.get(0).
     */
    private int mHeaderCount = 2;//头部View个数
    private List<VideoItem> videoItemList = new ArrayList<>();
    private List<ShortListResp.Group> groupList = new ArrayList<>();
    private List<ShortListResp.Topic> topicList = new ArrayList<>();
    /**
     * Page number passed to Jump2ShortList when a card is tapped; setmPage and addList both update
     * it.
     */
    private int mPage = 1;
    private RoundedCornersTransform transform;
    private RequestOptions requestOptions;
    /**
     * Column width in pixels shared by every card; each cover height is derived from it.
     */
    private int ItemWidth;

    public void setmPage(int mPage) {
        this.mPage = mPage;
    }

    /**
     * Keeps the caller's list reference as the backing list and prepares a 16dp top-corner
     * rounding transform that is applied to taller covers.
     */
    public ShortVideoListAdapter(Context mContext, List<VideoItem> videoItemList) {
        this.mContext = mContext;
        this.videoItemList = videoItemList;
        mLayoutInflater = LayoutInflater.from(mContext);
        transform = new RoundedCornersTransform(mContext, UITools.dip2px(this.mContext, 16), RoundedCornersTransform.CornerType.TOP);
        requestOptions = new RequestOptions().transform(transform);
        int screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        // The column width is half the screen after 24dp of spacing: on a 1080px screen where 24dp
        // is 72px, (1080 - 72) / 2 = 504px.
        ItemWidth = (screenWidth - UITools.dip2px(this.mContext, 24)) / 2;
    }

    /**
     * Neither setter notifies the adapter, so the header or topic row shows the new list only when
     * it is next bound, such as after addList with page 1.
     */
    public void setGroupList(List<ShortListResp.Group> groupList) {
        this.groupList = groupList;
    }

    public void setTopicList(List<ShortListResp.Topic> topicList) {
        this.topicList = topicList;
    }


    /**
     * Makes the header and topic rows span both staggered columns. The position is compared with
     * the type constants because those rows sit at positions 0 and 1, and layout params of any
     * other kind are left alone.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();

        if (position == ITEM_TYPE_HEADER || position == ITEM_TYPE_TOPIC) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    /**
     * Inflates one layout per view type; the content branch compares with mHeaderCount, whose
     * value 2 equals ITEM_TYPE_CONTENT.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeadViewHolder(mLayoutInflater.inflate(R.layout.item_matrix_water_head_layout, parent, false));
        } else if (viewType == ITEM_TYPE_TOPIC) {
            return new TopicViewHolder(mLayoutInflater.inflate(R.layout.item_matrix_water_topic_layout, parent, false));
        } else if (viewType == mHeaderCount) {
            return new WaterViewHolder(mLayoutInflater.inflate(R.layout.item_matrix_short_water, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Header and topic rows build a new inner adapter on every bind; with a null or empty list
        // they return early and the inner RecyclerView keeps whatever adapter it already had.
        if (holder instanceof HeadViewHolder) {
            if (groupList == null || groupList.isEmpty()) return;
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.agencyAdapter = new ShortAgencyAdapter(groupList);
            headViewHolder.recyclerView.setAdapter(headViewHolder.agencyAdapter);
        } else if (holder instanceof TopicViewHolder) {
            if (topicList == null || topicList.isEmpty()) return;
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            topicViewHolder.waterTopicAdapter = new WaterTopicAdapter(topicList);
            topicViewHolder.recyclerView.setAdapter(topicViewHolder.waterTopicAdapter);
            // The "more" link opens AllTopicActivity.
            topicViewHolder.tv_more.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, AllTopicActivity.class);
                mContext.startActivity(intent);
            });
        } else {
            WaterViewHolder waterViewHolder = (WaterViewHolder) holder;
            // Skips past the two fixed rows; the shifted index is also stored as the view tag,
            // before the null check.
            VideoItem videoItem = videoItemList.get(position - mHeaderCount);
            waterViewHolder.itemView.setTag(position - mHeaderCount);

            if (videoItem == null) return;
            // Reports the item as shown every time its card is bound.
            Track.showItem(videoItem.getId());

            // The ratio is width over height, and 16:9 is the default when the video's dimensions
            // are missing.
            double width_ratio = 16.0 / 9.0;
            int mHeight = 0;

            // Both dimension strings must parse as numbers, because Double.parseDouble throws on
            // anything else. The ratio is chosen only while no height is cached: landscape videos
            // get 16:9 and square or portrait ones 9:16. With a 504px column, a landscape card is
            // 504 / (16/9) = 283px tall and a portrait card is 504 / (9/16) = 896px.
            if (!TextUtils.isEmpty(videoItem.getVideo_width()) && !TextUtils.isEmpty(videoItem.getVideo_height())) {
                double mWidth = Double.parseDouble(videoItem.getVideo_width());
                double mHeigth = Double.parseDouble(videoItem.getVideo_height());
                if (videoItem.coverHeight == 0) {

                    if (mWidth > mHeigth) {
                        width_ratio = 16.0 / 9.0;
                    } else {
                        width_ratio = 9.0 / 16.0;
                    }
                    mHeight = (int) (ItemWidth / width_ratio);
                    // Caching the height on the item lets later binds of the same item skip the
                    // parse and reuse the exact size.
                    videoItem.coverHeight = mHeight;
                } else {
                    mHeight = videoItem.coverHeight;
                }
            } else {
                if (videoItem.coverHeight == 0) {
                    mHeight = (int) (ItemWidth / width_ratio);
                    videoItem.coverHeight = mHeight;
                } else {
                    mHeight = videoItem.coverHeight;
                }
            }

            // The height is set on the cover's frame, so the card's size is fixed here rather than
            // by the loaded image.
            ViewGroup.LayoutParams layoutParams = waterViewHolder.frameLayout.getLayoutParams();
            layoutParams.height = mHeight;
            waterViewHolder.frameLayout.setLayoutParams(layoutParams);

            // Covers shorter than the column is wide, which are the landscape ones, load plainly;
            // taller ones get the rounded top corners from requestOptions.
            if (ItemWidth > mHeight) {
                Glide.with(mContext).load(videoItem.getVideo_img()).into(waterViewHolder.ivCover);
            } else {
                Glide.with(mContext).load(videoItem.getVideo_img()).apply(requestOptions).into(waterViewHolder.ivCover);
            }


            GlideUtils.loadCircleImage(mContext, videoItem.getMatrix_img(), waterViewHolder.ivUserIcon);
            waterViewHolder.tvPlayNum.setText(videoItem.getScan_num() + "次播放");

            // The address line is hidden when the item has no position text, so a recycled card
            // doesn't keep an earlier address.
            if (!TextUtils.isEmpty(videoItem.getPosition())) {
                waterViewHolder.tvAddress.setText(videoItem.getPosition());
                waterViewHolder.tvAddress.setVisibility(View.VISIBLE);
            } else {
                waterViewHolder.tvAddress.setVisibility(View.GONE);
            }

            // With a topic, the title is styled by UITools.getSpannableString and a tap opens
            // ShortClassActivity for that topic. Without one, the listener is removed and the
            // title made unclickable, so a recycled view loses the previous item's topic link.
            if (!TextUtils.isEmpty(videoItem.getTopic_name())) {
                waterViewHolder.tvTitle.setText(
                        UITools.getSpannableString(mContext, videoItem.getName(), videoItem.getTopic_name()));
                waterViewHolder.tvTitle.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, ShortClassActivity.class);
                    intent.putExtra("class_type", "topic");
                    intent.putExtra("id", videoItem.getTopic_id());
                    intent.putExtra("title", videoItem.getTopic_name());
                    holder.itemView.getContext().startActivity(intent);
                });
            } else {
                waterViewHolder.tvTitle.setText(videoItem.getName());
                waterViewHolder.tvTitle.setOnClickListener(null);
                waterViewHolder.tvTitle.setClickable(false);
            }
            // A card tap passes fixed values (media class 4, type 1, matrix id 1) and reads mPage
            // at tap time, not at bind time.
            waterViewHolder.itemView.setOnClickListener(view -> {
                int media_cls = 4;
                int type = 1;
                int matrix_id = 1;
                JumpUtils.Jump2ShortList(mContext, videoItem.getId(), media_cls, type, matrix_id, mPage);
            });
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header while mHeaderCount is non-zero, and position 1 is the topic row
        // while mHeaderCount exceeds 1; every other position is content.
        if (mHeaderCount != 0 && position == ITEM_TYPE_HEADER) {
            return ITEM_TYPE_HEADER;
        } else if (mHeaderCount > 1 && position == ITEM_TYPE_TOPIC) {
            return ITEM_TYPE_TOPIC;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public int getItemCount() {
        // The fixed rows are included, so an empty video list still yields 2 rows.
        return videoItemList.size() + mHeaderCount;
    }


    /**
     * Holds the views of one video card; frame_image_bg is the view whose height is set on each
     * bind.
     */
    class WaterViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        private TextView tvPlayNum;
        private ImageView ivUserIcon;
        private TextView tvAddress;
        private TextView tvTitle;
        private FrameLayout frameLayout;

        public WaterViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.image_cover);
            tvPlayNum = itemView.findViewById(R.id.play_num);
            ivUserIcon = itemView.findViewById(R.id.image_user_icon);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvTitle = itemView.findViewById(R.id.tv_title);
            frameLayout = itemView.findViewById(R.id.frame_image_bg);
        }
    }

    /**
     * The horizontal layout manager is set once when the holder is created, while the adapter is
     * replaced on each bind.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private ShortAgencyAdapter agencyAdapter;

        public HeadViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.head_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }


    /**
     * Like the header holder, the topic holder sets its horizontal layout manager once and gets a
     * new adapter on each bind.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_more;
        private RecyclerView recyclerView;
        private WaterTopicAdapter waterTopicAdapter;

        public TopicViewHolder(View itemView) {
            super(itemView);
            tv_more = itemView.findViewById(R.id.tv_more);
            recyclerView = itemView.findViewById(R.id.recycler_topic);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Replaces the whole video list with the given one rather than appending to it, and records
     * pageIndex for later card taps.
     */
    public void addList(List<VideoItem> videoItemList, int pageIndex) {
        // oldSize includes the fixed rows: with 10 videos shown it is 12, and a new list of 20
        // gives a count of 22, so a later page reports 10 rows inserted at position 12.
        int oldSize = getItemCount();
        this.videoItemList.clear();
        this.videoItemList.addAll(videoItemList);
        this.mPage = pageIndex;
        if (pageIndex == 1) {
            // The first page redraws everything; later pages report the rows added after oldSize.
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSize, getItemCount() - oldSize);
        }
    }
}
