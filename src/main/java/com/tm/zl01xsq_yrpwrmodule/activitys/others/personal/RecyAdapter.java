/*
 * Renders a member's activity feed as RecyclerView rows and opens the matching screen when a row
 * or its topic is tapped. Each personalDongBean is either a post (is_note 1), shown with the
 * author's avatar and words, or a comment, shown with the commenter and labelled as a comment on a
 * post or a reply to a comment depending on com_pid. The media area then shows one of four
 * layouts: a video thumbnail, two or three small pictures, or one large picture with a count badge
 * for one or four or more pictures. Because rows are recycled, every branch sets the visibility of
 * each part it relies on. Click handlers read the row position from a view tag written at bind
 * time.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topics.TopicsActivity;
import com.tm.zl01xsq_yrpwrmodule.utils.DateUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.ScreenUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.StringUtil;
import com.tm.zl01xsq_yrpwrmodule.views.MyImageView;

import java.util.ArrayList;
import java.util.List;

class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Used for inflating rows, Glide requests and starting activities, so it must be an
     * Activity-capable context for startActivity to work without extra flags.
     */
    private Context context;
    /**
     * Owned by the adapter. setList and addList copy items into it instead of keeping the caller's
     * list, but getList hands out this live list itself.
     */
    private List<personalDongBean> list;

    /**
     * Screen width in pixels, read once. Large-picture heights are derived from it.
     */
    private int width;

    RecyAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        width = ScreenUtil.getScreenWidth(context);
    }

    List<personalDongBean> getList() {
        return list;
    }

    /**
     * Clearing first and then copying lets a caller pass this adapter's own list contents without
     * losing them mid-copy, and notifyDataSetChanged redraws every row.
     */
    void setList(List<personalDongBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only the new range is announced. For example, with 10 rows and 10 new items, positions 10 to
     * 19 are reported as inserted and the old rows keep their bindings.
     */
    void addList(List<personalDongBean> l) {
        int size = this.list.size();
        this.list.addAll(l);
        notifyItemRangeInserted(size, l.size());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with a null parent, so layout params from the item's root are not
        // applied against the RecyclerView.
        return new ViewHolder(View.inflate(context, R.layout.zl01xsq_yrpwr_personal_dong_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        personalDongBean bean = list.get(i);
        if (TextUtils.isEmpty(bean.getCate_name())) {
            viewHolder.tvPersonalDongRecyItemTopic.setText("");
        } else {
            // A topic name is shown wrapped in '#' marks. An empty name clears the text so that a
            // recycled row does not keep an old topic.
            viewHolder.tvPersonalDongRecyItemTopic.setText("#" + bean.getCate_name() + "#");
        }
        if (bean.getIs_note() == 1) {
            // The avatar is only loaded when there is a path. A row without one shows the default
            // image. Paths without "http" are prefixed with the base URL.
            if (!TextUtils.isEmpty(bean.getHead_pic())) {

                GlideApp.with(context)
                        .load(bean.getHead_pic().contains("http") ? bean.getHead_pic() : RetrofitUtil.URL + bean.getHead_pic())
                        .error(R.drawable.zl01xsq_yrpwr_pic_head_default).centerCrop().circleCrop()
                        .into(viewHolder.ivPersonalDongRecyItemHead);
            } else {
                // Clearing any pending Glide request before setting the default stops an earlier
                // load for this recycled view from replacing it later.
                GlideApp.with(context).clear(viewHolder.ivPersonalDongRecyItemHead);
                viewHolder.ivPersonalDongRecyItemHead.setImageResource(R.drawable.zl01xsq_yrpwr_pic_head_default);
            }
            viewHolder.tvPersonalDongRecyItemName.setText(bean.getMember_nickname());
            // Numeric timestamps are taken as seconds and turned into milliseconds, so 60 becomes
            // 60000. Non-numeric values are shown as received.
            if (StringUtil.isLong(bean.getNote_created())) {
                viewHolder.tvPersonalDongRecyItemDate.setText(DateUtil.getTimestampString(Long.parseLong(bean.getNote_created()) * 1000L) + "   发布了帖子");
            } else {
                viewHolder.tvPersonalDongRecyItemDate.setText(bean.getNote_created() + "   发布了帖子");
            }
            if (TextUtils.isEmpty(bean.getContent_words())) {
                viewHolder.tvPersonalDongRecyItemContent.setVisibility(View.GONE);
            } else {
                viewHolder.tvPersonalDongRecyItemContent.setVisibility(View.VISIBLE);
                viewHolder.tvPersonalDongRecyItemContent.setText(bean.getContent_words());
            }
        } else {
            // Comment rows take the avatar and name from the commenter fields instead of the
            // author fields.
            if (!TextUtils.isEmpty(bean.getCom_comuser_head_pic())) {

                GlideApp.with(context)
                        .load(bean.getCom_comuser_head_pic().contains("http") ? bean.getCom_comuser_head_pic() : RetrofitUtil.URL + bean.getCom_comuser_head_pic())
                        .error(R.drawable.zl01xsq_yrpwr_pic_head_default).centerCrop().circleCrop()
                        .into(viewHolder.ivPersonalDongRecyItemHead);
            } else {
                GlideApp.with(context).clear(viewHolder.ivPersonalDongRecyItemHead);
                viewHolder.ivPersonalDongRecyItemHead.setImageResource(R.drawable.zl01xsq_yrpwr_pic_head_default);
            }
            viewHolder.tvPersonalDongRecyItemName.setText(bean.getCom_comuser_name());
            // Only visibility is set here. The text is filled in below, where the wording depends
            // on whether it is a reply.
            if (TextUtils.isEmpty(bean.getCom_content())) {
                viewHolder.tvPersonalDongRecyItemContent.setVisibility(View.GONE);
            } else {
                viewHolder.tvPersonalDongRecyItemContent.setVisibility(View.VISIBLE);
            }
            // A com_pid of 0 marks a direct comment on a post. Any other value is a reply, so the
            // text gets the replied-to member's name as a prefix.
            if (bean.getCom_pid() == 0) {
                if (StringUtil.isLong(bean.getCom_created())) {
                    viewHolder.tvPersonalDongRecyItemDate.setText(DateUtil.getTimestampString(Long.parseLong(bean.getCom_created()) * 1000L) + "   评论了帖子");
                } else {
                    viewHolder.tvPersonalDongRecyItemDate.setText(bean.getCom_created() + "   评论了帖子");
                }
                viewHolder.tvPersonalDongRecyItemContent.setText(bean.getCom_content());
            } else {
                if (StringUtil.isLong(bean.getCom_created())) {
                    viewHolder.tvPersonalDongRecyItemDate.setText(DateUtil.getTimestampString(Long.parseLong(bean.getCom_created()) * 1000L) + "   回复了评论");
                } else {
                    viewHolder.tvPersonalDongRecyItemDate.setText(bean.getCom_created() + "   回复了评论");
                }
                viewHolder.tvPersonalDongRecyItemContent.setText("回复@" + bean.getCom_becomuser_name() + "：" + bean.getCom_content());
            }
        }
        // Video rows use the large picture slot with the play icon on top, and hide the
        // three-picture strip and the count badge.
        if (bean.getIs_vedio() == 1) {
            viewHolder.rlPersonalDongRecyItemImg.setVisibility(View.VISIBLE);
            viewHolder.llPersonalDongRecyItemImg.setVisibility(View.GONE);
            viewHolder.ivPersonalDongRecyItemVideo.setVisibility(View.VISIBLE);
            viewHolder.rlPersonalDongRecyItemImgNum.setVisibility(View.GONE);
            if (bean.getVedio_thumb() != null && bean.getVedio_thumb().toString().length() > 0) {
                double aspectRatio = (double) bean.getVedio_thumb().getWidth() / (double) bean.getVedio_thumb().getHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder
                        .ivPersonalDongRecyItemImg.getLayoutParams();
                // Heights follow one rule: pictures with an aspect ratio below 1.5 get two-thirds
                // of the screen width, and wider ones get width divided by ratio. With a width of
                // 1080, a ratio of 1.2 gives 720 and a ratio of 2.0 gives 540. At exactly 1.5 both
                // formulas give 720, so the height never jumps.
                if (aspectRatio < 1.5) {
                    layoutParams.height = width * 2 / 3;
                } else {
                    layoutParams.height = (int) ((width / aspectRatio));
                }
                viewHolder.ivPersonalDongRecyItemImg.setLayoutParams(layoutParams);
                GlideApp.with(context).load((bean.getVedio_thumb().getUrl())).centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade(800))
                        .into(viewHolder.ivPersonalDongRecyItemImg);
            } else {
                // With no thumbnail, the slot keeps the default two-thirds height and any earlier
                // image is cleared, so a recycled row shows no stale picture.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder
                        .ivPersonalDongRecyItemImg.getLayoutParams();
                layoutParams.height = width * 2 / 3;
                viewHolder.ivPersonalDongRecyItemImg.setLayoutParams(layoutParams);
                GlideApp.with(context).clear(viewHolder.ivPersonalDongRecyItemImg);
            }
        } else {
            // The play icon is hidden first because every non-video layout below depends on it
            // being gone.
            viewHolder.ivPersonalDongRecyItemVideo.setVisibility(View.GONE);
            if (bean.getContent_pic_info() != null && bean.getContent_pic_info().size() > 0) {
                // A single picture uses the large slot and the same height rule as the video
                // thumbnail.
                if (bean.getContent_pic_info().size() == 1) {
                    viewHolder.rlPersonalDongRecyItemImg.setVisibility(View.VISIBLE);
                    viewHolder.llPersonalDongRecyItemImg.setVisibility(View.GONE);
                    viewHolder.rlPersonalDongRecyItemImgNum.setVisibility(View.GONE);
                    double aspectRatio = bean.getContent_pic_info().get(0).getWidth() / bean.getContent_pic_info().get(0).getHeight();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder
                            .ivPersonalDongRecyItemImg.getLayoutParams();
                    if (aspectRatio < 1.5) {
                        layoutParams.height = width * 2 / 3;
                    } else {
                        layoutParams.height = (int) ((width / aspectRatio));
                    }
                    viewHolder.ivPersonalDongRecyItemImg.setLayoutParams(layoutParams);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl()).centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivPersonalDongRecyItemImg);

                } else if (bean.getContent_pic_info().size() == 2) {
                    viewHolder.rlPersonalDongRecyItemImg.setVisibility(View.GONE);
                    viewHolder.llPersonalDongRecyItemImg.setVisibility(View.VISIBLE);
                    // Two pictures reuse the three-slot strip with the third slot hidden. The
                    // three-picture branch shows it again, since a recycled row may have hidden
                    // it.
                    viewHolder.ivPersonalDongRecyItemImg3.setVisibility(View.GONE);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl()).centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivPersonalDongRecyItemImg1);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(1).getUrl()).centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivPersonalDongRecyItemImg2);
                } else if (bean.getContent_pic_info().size() == 3) {
                    viewHolder.rlPersonalDongRecyItemImg.setVisibility(View.GONE);
                    viewHolder.llPersonalDongRecyItemImg.setVisibility(View.VISIBLE);
                    viewHolder.ivPersonalDongRecyItemImg3.setVisibility(View.VISIBLE);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl()).centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivPersonalDongRecyItemImg1);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(1).getUrl()).centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivPersonalDongRecyItemImg2);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(2).getUrl()).centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivPersonalDongRecyItemImg3);
                } else {
                    // Four or more pictures show only the first one large, and the badge shows the
                    // total count, so five pictures display "5".
                    viewHolder.rlPersonalDongRecyItemImg.setVisibility(View.VISIBLE);
                    viewHolder.llPersonalDongRecyItemImg.setVisibility(View.GONE);
                    viewHolder.rlPersonalDongRecyItemImgNum.setVisibility(View.VISIBLE);
                    double aspectRatio = bean.getContent_pic_info().get(0).getWidth() / bean.getContent_pic_info().get(0).getHeight();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder
                            .ivPersonalDongRecyItemImg.getLayoutParams();
                    if (aspectRatio < 1.5) {
                        layoutParams.height = width * 2 / 3;
                    } else {
                        layoutParams.height = (int) ((width / aspectRatio));
                    }
                    viewHolder.ivPersonalDongRecyItemImg.setLayoutParams(layoutParams);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl()).centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivPersonalDongRecyItemImg);
                    viewHolder.tvPersonalDongRecyItemImgNum.setText("" + bean.getContent_pic_info().size());
                }
            } else {
                // With no pictures, all three media containers are hidden so that the text alone
                // fills the row.
                viewHolder.rlPersonalDongRecyItemImg.setVisibility(View.GONE);
                viewHolder.llPersonalDongRecyItemImg.setVisibility(View.GONE);
                viewHolder.rlPersonalDongRecyItemImgNum.setVisibility(View.GONE);
            }
        }
        // The bound position is stored under the row's id as the tag key on both clickable views,
        // and onClick reads it from whichever view was tapped.
        viewHolder.llPersonalDongRecyItem.setTag(R.id.ll_personal_dong_recy_item, i);
        viewHolder.llPersonalDongRecyItem.setOnClickListener(this);
        viewHolder.tvPersonalDongRecyItemTopic.setTag(R.id.ll_personal_dong_recy_item, i);
        viewHolder.tvPersonalDongRecyItemTopic.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag written at bind time rather than from the holder, so it
        // is only as current as the last bind of that row.
        int i = (int) view.getTag(R.id.ll_personal_dong_recy_item);
        if (view.getId() == R.id.ll_personal_dong_recy_item) {
            Intent intent = new Intent(context, DetailedActivity.class);
            intent.putExtra("detailedtype", 0);
            // The row's position is passed along with the note and author ids.
            intent.putExtra("delailedindex", i);
            intent.putExtra("noteid", list.get(i).getNote_id());
            intent.putExtra("noteuserid", list.get(i).getNote_user_id());
            context.startActivity(intent);
            // The read count is raised locally without waiting for the server. The payload 2
            // reaches the default payload path, which rebinds the whole row.
            list.get(i).setRead(list.get(i).getRead() + 1);
            notifyItemChanged(i, 2);
        } else if (view.getId() == R.id.tv_personal_dong_recy_item_topic) {
            Intent intent = new Intent(context, TopicsActivity.class);
            // The topic screen gets the name and id of the tapped row's topic.
            intent.putExtra("catename", list.get(i).getCate_name());
            intent.putExtra("cateid", list.get(i).getCate_id());
            context.startActivity(intent);
        }
    }

    /**
     * Holds the row's views, each looked up once when the row is inflated, so binding does no
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPersonalDongRecyItemHead;
        TextView tvPersonalDongRecyItemName;
        ImageView ivPersonalDongRecyItemName;
        TextView tvPersonalDongRecyItemDate;
        TextView tvPersonalDongRecyItemTopic;
        TextView tvPersonalDongRecyItemContent;
        ImageView ivPersonalDongRecyItemImg;
        ImageView ivPersonalDongRecyItemVideo;
        TextView tvPersonalDongRecyItemImgNum;
        RelativeLayout rlPersonalDongRecyItemImgNum;
        RelativeLayout rlPersonalDongRecyItemImg;
        MyImageView ivPersonalDongRecyItemImg1;
        MyImageView ivPersonalDongRecyItemImg2;
        MyImageView ivPersonalDongRecyItemImg3;
        LinearLayout llPersonalDongRecyItemImg;
        LinearLayout llPersonalDongRecyItem;

        ViewHolder(View view) {
            super(view);
            ivPersonalDongRecyItemHead = (ImageView) view.findViewById(R.id.iv_personal_dong_recy_item_head);
            tvPersonalDongRecyItemName = (TextView) view.findViewById(R.id.tv_personal_dong_recy_item_name);
            ivPersonalDongRecyItemName = (ImageView) view.findViewById(R.id.iv_personal_dong_recy_item_name);
            tvPersonalDongRecyItemDate = (TextView) view.findViewById(R.id.tv_personal_dong_recy_item_date);
            tvPersonalDongRecyItemTopic = (TextView) view.findViewById(R.id.tv_personal_dong_recy_item_topic);
            tvPersonalDongRecyItemContent = (TextView) view.findViewById(R.id.tv_personal_dong_recy_item_content);
            ivPersonalDongRecyItemImg = (ImageView) view.findViewById(R.id.iv_personal_dong_recy_item_img);
            ivPersonalDongRecyItemVideo = (ImageView) view.findViewById(R.id.iv_personal_dong_recy_item_video);
            tvPersonalDongRecyItemImgNum = (TextView) view.findViewById(R.id.tv_personal_dong_recy_item_img_num);
            rlPersonalDongRecyItemImgNum = (RelativeLayout) view.findViewById(R.id.rl_personal_dong_recy_item_img_num);
            rlPersonalDongRecyItemImg = (RelativeLayout) view.findViewById(R.id.rl_personal_dong_recy_item_img);
            ivPersonalDongRecyItemImg1 = (MyImageView) view.findViewById(R.id.iv_personal_dong_recy_item_img1);
            ivPersonalDongRecyItemImg2 = (MyImageView) view.findViewById(R.id.iv_personal_dong_recy_item_img2);
            ivPersonalDongRecyItemImg3 = (MyImageView) view.findViewById(R.id.iv_personal_dong_recy_item_img3);
            llPersonalDongRecyItemImg = (LinearLayout) view.findViewById(R.id.ll_personal_dong_recy_item_img);
            llPersonalDongRecyItem = (LinearLayout) view.findViewById(R.id.ll_personal_dong_recy_item);
        }
    }
}
