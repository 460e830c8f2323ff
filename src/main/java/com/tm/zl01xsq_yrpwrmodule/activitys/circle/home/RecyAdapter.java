/*
 * Shows a feed of posts (TopicRecyBean) in a RecyclerView. Each row has an avatar, a name, a time,
 * a category tag, expandable text, a media area and read, comment and like counts. A full bind
 * fills every view, while a bind with an integer payload (1 like, 2 comment, 3 read) refreshes
 * only the matching counter. The adapter is the click listener for four views in each row: it
 * stores the row position as a tag at bind time and, on click, chooses a screen by view id or
 * passes like taps to an outside callback. Rows arrive through setList, which replaces them, or
 * addList, which appends them.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.circle.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personal.PersonalActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.home.TopicRecyBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topics.TopicsActivity;
import com.tm.zl01xsq_yrpwrmodule.utils.DateUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.ScreenUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.StringUtil;
import com.tm.zl01xsq_yrpwrmodule.views.MyImageView;
import com.tm.zl01xsq_yrpwrmodule.views.SpringScaleInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own View.OnClickListener and link listener, so one instance serves every row and
 * finds the row from the position tag set in onBindViewHolder.
 */
class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> implements View.OnClickListener, ExpandableTextView.OnLinkClickListener {

    private Context context;
    private List<TopicRecyBean> list;
    /**
     * Screen width in pixels, read once in the constructor; the single-image and video heights are
     * derived from it.
     */
    private int width;

    RecyAdapter(Context context) {
        this.context = context;
        // The adapter owns this list instance. setList and addList copy elements into it, so later
        // changes to a caller's list do not reach the adapter.
        list = new ArrayList<>();
        width = ScreenUtil.getScreenWidth(context);
    }

    /**
     * Returns the live backing list, not a copy; a caller that changes it must also call a notify
     * method itself.
     */
    List<TopicRecyBean> getList() {
        return list;
    }

    /**
     * Replaces all rows and redraws everything. Passing an empty list empties the feed; passing
     * null throws on addAll.
     */
    void setList(List<TopicRecyBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends rows and announces only the new range. For example, with 10 rows present and 5
     * added, positions 10 to 14 are reported as inserted.
     */
    void addList(List<TopicRecyBean> list) {
        int oldSize = this.list.size();
        this.list.addAll(list);
        // Uses the size of the argument, not the backing list, because that is the number of new
        // items.
        notifyItemRangeInserted(oldSize, list.size());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout; the view type argument is ignored.
        return new ViewHolder(View.inflate(context, R.layout.zl01xsq_yrpwr_topic_recy_item1, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            TopicRecyBean bean = list.get(position);
            switch ((int) payloads.get(0)) {
                // Payload 1: refresh the like count and the liked or unliked icon, then pop the
                // icon from 10% to full size with a spring interpolator over 1100 ms.
                case 1://赞
                    holder.tvTopicRecyItem1Zan.setText("" + bean.getHits());
                    GlideApp.with(context).load(list.get(position).getSelf_hit() == 1 ? R.drawable.zl01xsq_yrpwr_pic_dianzan1 : R.drawable.zl01xsq_yrpwr_pic_dianzan).into(holder.ivTopicRecyItem1Zan);
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.ivTopicRecyItem1Zan, "scaleX", 0.1f, 1f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.ivTopicRecyItem1Zan, "scaleY", 0.1f, 1f);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(1100);
                    set.setInterpolator(new SpringScaleInterpolator(0.4f));
                    set.playTogether(scaleX, scaleY);
                    set.start();
                case 2://评
                    holder.tvTopicRecyItem1Ping.setText("" + bean.getComment_num());
                    break;
                // Payload 3: refresh only the read count, which onClick raises locally after
                // opening the detail screen.
                case 3://看
                    holder.tvTopicRecyItem1Kan.setText("" + bean.getRead());
                    break;
            }
        }
    }

    /**
     * Caches every child view of one row so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivTopicRecyItem1Head;
        private TextView tvTopicRecyItem1Name;
        private ImageView ivTopicRecyItem1Name;
        private TextView tvTopicRecyItem1Date;
        private TextView tvTopicRecyItem1Topic;
        private RelativeLayout rlTopicRecyItem1Head;
        private ExpandableTextView tvTopicRecyItem1Content;
        private ImageView ivTopicRecyItem1Img;
        private ImageView ivTopicRecyItem1Video;
        private TextView tvTopicRecyItem1ImgNum;
        private RelativeLayout rlTopicRecyItem1ImgNum;
        private RelativeLayout rlTopicRecyItem1Img;
        private MyImageView ivTopicRecyItem1Img1;
        private MyImageView ivTopicRecyItem1Img2;
        private MyImageView ivTopicRecyItem1Img3;
        private LinearLayout llTopicRecyItem1Img;
        private ImageView ivTopicRecyItem1Web;
        private TextView tvTopicRecyItem1WebTitle;
        private TextView tvTopicRecyItem1WebName;
        private LinearLayout llTopicRecyItem1Web;
        private TextView tvTopicRecyItem1Kan;
        private TextView tvTopicRecyItem1Ping;
        private ImageView ivTopicRecyItem1Zan;
        private TextView tvTopicRecyItem1Zan;
        private RelativeLayout rlTopicRecyItem1Zan;
        private LinearLayout llTopicRecyItem1;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivTopicRecyItem1Head = itemView.findViewById(R.id.iv_topic_recy_item1_head);
            tvTopicRecyItem1Name = itemView.findViewById(R.id.tv_topic_recy_item1_name);
            ivTopicRecyItem1Name = itemView.findViewById(R.id.iv_topic_recy_item1_name);
            tvTopicRecyItem1Date = itemView.findViewById(R.id.tv_topic_recy_item1_date);
            tvTopicRecyItem1Topic = itemView.findViewById(R.id.tv_topic_recy_item1_topic);
            rlTopicRecyItem1Head = itemView.findViewById(R.id.rl_topic_recy_item1_head);
            tvTopicRecyItem1Content = itemView.findViewById(R.id.tv_topic_recy_item1_content);
            ivTopicRecyItem1Img = itemView.findViewById(R.id.iv_topic_recy_item1_img);
            ivTopicRecyItem1Video = itemView.findViewById(R.id.iv_topic_recy_item1_video);
            tvTopicRecyItem1ImgNum = itemView.findViewById(R.id.tv_topic_recy_item1_img_num);
            rlTopicRecyItem1ImgNum = itemView.findViewById(R.id.rl_topic_recy_item1_img_num);
            rlTopicRecyItem1Img = itemView.findViewById(R.id.rl_topic_recy_item1_img);
            ivTopicRecyItem1Img1 = itemView.findViewById(R.id.iv_topic_recy_item1_img1);
            ivTopicRecyItem1Img2 = itemView.findViewById(R.id.iv_topic_recy_item1_img2);
            ivTopicRecyItem1Img3 = itemView.findViewById(R.id.iv_topic_recy_item1_img3);
            llTopicRecyItem1Img = itemView.findViewById(R.id.ll_topic_recy_item1_img);
            ivTopicRecyItem1Web = itemView.findViewById(R.id.iv_topic_recy_item1_web);
            tvTopicRecyItem1WebTitle = itemView.findViewById(R.id.tv_topic_recy_item1_web_title);
            tvTopicRecyItem1WebName = itemView.findViewById(R.id.tv_topic_recy_item1_web_name);
            llTopicRecyItem1Web = itemView.findViewById(R.id.ll_topic_recy_item1_web);
            tvTopicRecyItem1Kan = itemView.findViewById(R.id.tv_topic_recy_item1_kan);
            tvTopicRecyItem1Ping = itemView.findViewById(R.id.tv_topic_recy_item1_ping);
            ivTopicRecyItem1Zan = itemView.findViewById(R.id.iv_topic_recy_item1_zan);
            tvTopicRecyItem1Zan = itemView.findViewById(R.id.tv_topic_recy_item1_zan);
            rlTopicRecyItem1Zan = itemView.findViewById(R.id.rl_topic_recy_item1_zan);
            llTopicRecyItem1 = itemView.findViewById(R.id.ll_topic_recy_item1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TopicRecyBean bean = list.get(position);
        //头像
        if (!TextUtils.isEmpty(bean.getHead_pic())) {
            // A path that contains "http" is loaded as is; any other path gets RetrofitUtil.URL in
            // front, so "/a.jpg" becomes RetrofitUtil.URL + "/a.jpg". A failed load shows the
            // default head picture.
            GlideApp.with(context).load(bean.getHead_pic().contains("http") ? bean.getHead_pic() : RetrofitUtil.URL + bean.getHead_pic()).error(R.drawable.zl01xsq_yrpwr_pic_head_default).centerCrop().circleCrop().into(holder.ivTopicRecyItem1Head);
        } else {
            GlideApp.with(context).load(R.drawable.zl01xsq_yrpwr_pic_head_default).centerCrop().circleCrop().into(holder.ivTopicRecyItem1Head);
        }
        //姓名
        holder.tvTopicRecyItem1Name.setText(bean.getMember_nickname());
        //日期
        if (StringUtil.isLong(bean.getNote_created())) {
            // A numeric creation value is taken as seconds and multiplied by 1000 to get
            // milliseconds for DateUtil; any other text is shown unchanged.
            holder.tvTopicRecyItem1Date.setText(DateUtil.getTimestampString(Long.parseLong(bean.getNote_created()) * 1000L));
        } else {
            holder.tvTopicRecyItem1Date.setText(bean.getNote_created());
        }
        //分类名
        if (TextUtils.isEmpty(bean.getCate_name())) {
            // Cleared explicitly so a recycled row does not keep the previous post's category.
            holder.tvTopicRecyItem1Topic.setText("");
        } else {
            holder.tvTopicRecyItem1Topic.setText("#" + bean.getCate_name());
        }
        //内容
        if (TextUtils.isEmpty(bean.getContent_words())) {
            holder.tvTopicRecyItem1Content.setVisibility(View.GONE);
        } else {
            holder.tvTopicRecyItem1Content.setVisibility(View.VISIBLE);
            holder.tvTopicRecyItem1Content.setContent(bean.getContent_words());
        }
        // Set on every bind, whether or not the text is visible.
        holder.tvTopicRecyItem1Content.setLinkClickListener(this);
        //图片
        if (bean.getIs_vedio() == 1) {
            //显示
            holder.rlTopicRecyItem1Img.setVisibility(View.VISIBLE);
            holder.llTopicRecyItem1Img.setVisibility(View.GONE);
            holder.ivTopicRecyItem1Video.setVisibility(View.VISIBLE);
            holder.rlTopicRecyItem1ImgNum.setVisibility(View.GONE);
            //判断是否存在有信息
            if (bean.getVedio_thumb() != null && bean.getVedio_thumb().toString().length() > 0) {
                // Height rule: any ratio below 1.5 gets a fixed two-thirds of screen width, and
                // wider media is scaled to full width. For a width of 1080, a ratio of 1.2 gives
                // 720 and a ratio of 2.0 gives 540, so the height never goes above two-thirds of
                // the width.
                double aspectRatio = (double) bean.getVedio_thumb().getWidth() / (double) bean.getVedio_thumb().getHeight();
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.ivTopicRecyItem1Img.getLayoutParams();
                if (aspectRatio < 1.5) {
                    p.height = width * 2 / 3;
                } else {
                    p.height = (int) ((double) width / aspectRatio);
                }
                holder.ivTopicRecyItem1Img.setLayoutParams(p);
                GlideApp.with(context).load(bean.getVedio_thumb().getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img);
            } else {
                //高宽
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.ivTopicRecyItem1Img.getLayoutParams();
                // With no thumbnail the area keeps the default height, and clear() removes any
                // image left from a recycled row.
                p.height = width * 2 / 3;
                holder.ivTopicRecyItem1Img.setLayoutParams(p);
                GlideApp.with(context).clear(holder.ivTopicRecyItem1Img);
            }
        } else {
            // Picture post. The layout depends on the count: none hides the media area; one uses
            // the large image; two or three use the row; four or more show the first picture large
            // with a count badge.
            holder.ivTopicRecyItem1Video.setVisibility(View.GONE);
            if (bean.getContent_pic_info() == null || bean.getContent_pic_info().size() <= 0) {
                holder.rlTopicRecyItem1Img.setVisibility(View.GONE);
                holder.llTopicRecyItem1Img.setVisibility(View.GONE);
                holder.rlTopicRecyItem1ImgNum.setVisibility(View.GONE);
            } else {
                if (bean.getContent_pic_info().size() == 1) {
                    holder.rlTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    holder.llTopicRecyItem1Img.setVisibility(View.GONE);
                    holder.rlTopicRecyItem1ImgNum.setVisibility(View.GONE);
                    // Same sizing rule as the video thumbnail, using the first picture's stored
                    // width and height.
                    double aspectRatio = (double) bean.getContent_pic_info().get(0).getWidth() / (double) bean.getContent_pic_info().get(0).getHeight();
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.ivTopicRecyItem1Img.getLayoutParams();
                    if (aspectRatio < 1.5) {
                        p.height = width * 2 / 3;
                    } else {
                        p.height = (int) ((double) width / aspectRatio);
                    }
                    holder.ivTopicRecyItem1Img.setLayoutParams(p);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img);
                } else if (bean.getContent_pic_info().size() == 2) {
                    holder.rlTopicRecyItem1Img.setVisibility(View.GONE);
                    holder.llTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    // The third slot is hidden for two pictures and shown again in the
                    // three-picture case, because holders are reused.
                    holder.ivTopicRecyItem1Img3.setVisibility(View.GONE);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img1);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(1).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img2);
                } else if (bean.getContent_pic_info().size() == 3) {
                    holder.rlTopicRecyItem1Img.setVisibility(View.GONE);
                    holder.llTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    holder.ivTopicRecyItem1Img3.setVisibility(View.VISIBLE);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img1);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(1).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img2);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(2).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img3);
                } else {
                    holder.rlTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    holder.llTopicRecyItem1Img.setVisibility(View.GONE);
                    holder.rlTopicRecyItem1ImgNum.setVisibility(View.VISIBLE);
                    // Four or more pictures: only the first is loaded, and the badge shows the
                    // total count, for example "5" for five pictures.
                    double aspectRatio = (double) bean.getContent_pic_info().get(0).getWidth() / (double) bean.getContent_pic_info().get(0).getHeight();
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.ivTopicRecyItem1Img.getLayoutParams();
                    if (aspectRatio < 1.5) {
                        p.height = width * 2 / 3;
                    } else {
                        p.height = (int) ((double) width / aspectRatio);
                    }
                    holder.ivTopicRecyItem1Img.setLayoutParams(p);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img);
                    // The empty-string concatenation turns the int into text; setText(int) would
                    // instead be read as a resource id.
                    holder.tvTopicRecyItem1ImgNum.setText("" + bean.getContent_pic_info().size());
                }
            }
        }
        //赞
        if (bean.getSelf_hit() == 1) {
            // The like icon follows the post's self_hit flag, where 1 means the current user has
            // liked it.
            GlideApp.with(context).load(R.drawable.zl01xsq_yrpwr_pic_dianzan1).into(holder.ivTopicRecyItem1Zan);
        } else {
            GlideApp.with(context).load(R.drawable.zl01xsq_yrpwr_pic_dianzan).into(holder.ivTopicRecyItem1Zan);
        }
        //看
        holder.tvTopicRecyItem1Kan.setText("" + bean.getRead());
        //评
        holder.tvTopicRecyItem1Ping.setText("" + bean.getComment_num());
        //赞
        holder.tvTopicRecyItem1Zan.setText("" + bean.getHits());

        // Every clickable view stores the row position under the same key; onClick reads it back
        // and uses the view id to choose the action.
        holder.llTopicRecyItem1.setTag(R.id.ll_topic_recy_item1, position);
        holder.llTopicRecyItem1.setOnClickListener(this);
        holder.rlTopicRecyItem1Zan.setTag(R.id.ll_topic_recy_item1, position);
        holder.rlTopicRecyItem1Zan.setOnClickListener(this);
        holder.rlTopicRecyItem1Head.setTag(R.id.ll_topic_recy_item1, position);
        holder.rlTopicRecyItem1Head.setOnClickListener(this);
        holder.tvTopicRecyItem1Topic.setTag(R.id.ll_topic_recy_item1, position);
        holder.tvTopicRecyItem1Topic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag(R.id.ll_topic_recy_item1);
        if (v.getId() == R.id.ll_topic_recy_item1) {
            Intent i = new Intent(context, DetailedActivity.class);
            // Fixed extras for the detail screen. The keys are kept as they are because the
            // receiving activity reads them by name.
            i.putExtra("detailedtype", 3);
            i.putExtra("delailedindex", index);
            i.putExtra("noteid", list.get(index).getNote_id());
            i.putExtra("noteuserid", list.get(index).getNote_user_id());
            context.startActivity(i);

            // Raises the read count locally right after launching the detail screen, then sends
            // payload 3 so only the read text is redrawn.
            list.get(index).setRead(list.get(index).getRead() + 1);
            notifyItemChanged(index, 3);//看
        } else if (v.getId() == R.id.rl_topic_recy_item1_zan) {
            // Like taps are only forwarded, together with whether the post is already liked; the
            // adapter does not change hits or self_hit itself.
            if (listener != null) {
                listener.onClick(index, list.get(index).getNote_id(), list.get(index).getSelf_hit() == 1);
            }
        } else if (v.getId() == R.id.rl_topic_recy_item1_head) {
            Intent i = new Intent(context, PersonalActivity.class);
            i.putExtra("noteuserid", list.get(index).getNote_user_id());
            context.startActivity(i);
        } else if (v.getId() == R.id.tv_topic_recy_item1_topic) {
            Intent i = new Intent(context, TopicsActivity.class);
            i.putExtra("catename", list.get(index).getCate_name());
            i.putExtra("cateid", list.get(index).getCate_id());
            context.startActivity(i);
        }
    }

    @Override
    public void onLinkClickListener(LinkType type, String content, String selfContent) {
        // Empty link text is ignored. For mention links, every "@" is removed before the text is
        // passed on, so "@name" becomes "name".
        if (!TextUtils.isEmpty(content)) {
            if (listener1 != null) {
                listener1.onClick(content.replace("@", ""));
            }
        }
    }

    /**
     * Callback for like taps: row index, note id, and whether the current user has already liked
     * the post.
     */
    interface OnClickListener {
        void onClick(int index, String note_id, boolean is_self_hit);
    }

    /**
     * Callback for links tapped in post text; it receives the link text with every "@" removed.
     */
    interface OnClickListener1 {
        void onClick(String str);
    }

    /**
     * Both callbacks are optional; each call checks for null, so with no listener set those taps
     * do nothing.
     */
    private OnClickListener listener;
    private OnClickListener1 listener1;

    void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    void setOnClickListener1(OnClickListener1 listener1) {
        this.listener1 = listener1;
    }

}
