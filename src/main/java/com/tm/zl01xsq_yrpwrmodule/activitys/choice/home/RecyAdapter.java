/*
 * Binds a list of topic notes to RecyclerView rows and routes taps on those rows to other screens
 * or to callbacks. Callers fill the adapter with setList or addList, and full binds draw the
 * author, date, topic tag, text, media block, like icon and counters. onClick reads the position
 * stored in each clickable view's tag. It then starts an activity or invokes a listener, and for
 * read counts it notifies with payload 3 so only one field is redrawn. The payload overload of
 * onBindViewHolder uses integer codes 1, 2 and 3 to refresh counters and the like icon without
 * rebinding the whole row.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.choice.home;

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
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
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
 * Acts as its own click and link listener, so a single instance serves every row; the row is
 * identified by the position tag set during binding, not by which holder owns the view.
 */
class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> implements View.OnClickListener, ExpandableTextView.OnLinkClickListener {
    /**
     * Used for inflating rows, Glide requests and starting activities, so it must be able to
     * launch activities.
     */
    private Context context;
    /**
     * Owned by the adapter: setList and addList copy items into it, but getList hands out this
     * same instance, so a caller that edits it must also send the matching notify call.
     */
    private List<TopicRecyBean> list;
    /**
     * Screen width from ScreenUtil, read once at construction; every large image height is derived
     * from it.
     */
    private int width;

    RecyAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        width = ScreenUtil.getScreenWidth(context);
    }

    /**
     * Returns the live backing list rather than a copy.
     */
    List<TopicRecyBean> getList() {
        return list;
    }

    /**
     * Replaces all items and redraws everything; the incoming list's elements are copied in, so
     * later changes to that list do not reach the adapter.
     */
    void setList(List<TopicRecyBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end, so positions already stored in view tags stay valid; e.g. with 10 items
     * and 5 added, rows 10 to 14 are inserted.
     */
    void addList(List<TopicRecyBean> list) {
        int start = this.list.size();
        this.list.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's root layout params come from RecyclerView
        // defaults rather than the parent.
        View v = View.inflate(context, R.layout.zl01xsq_yrpwr_topic_recy_item1, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {

        // No payload means a full redraw through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            TopicRecyBean bean = list.get(position);
            int isShow = (int) payloads.get(0);
            // Code 1 redraws likes plus comments, 2 redraws only comments, 3 redraws only reads,
            // and any other code changes nothing.
            switch (isShow) {
                case 1:
                    // Likes are read from the bean, so the bean must already hold the new hits and
                    // self_hit values before payload 1 is sent.
                    holder.tvTopicRecyItem1Zan.setText("" + bean.getHits());
                    GlideApp.with(context)
                            .load(list.get(position).getSelf_hit() == 1 ? R.drawable.zl01xsq_yrpwr_pic_dianzan1 : R.drawable.zl01xsq_yrpwr_pic_dianzan)
                            .into(holder.ivTopicRecyItem1Zan);

                    // Pops the like icon from 10% to full size on both axes together, over 1100
                    // ms.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.ivTopicRecyItem1Zan, "scaleX", 0.1f, 1f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.ivTopicRecyItem1Zan, "scaleY", 0.1f, 1f);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.setDuration(1100);
                    animSet.setInterpolator(new SpringScaleInterpolator(0.4f));
                    animSet.playTogether(scaleX, scaleY);
                    animSet.start();
                    break;
                // Falls through to the comment counter update below, without touching likes or
                // reads.
                case 2:
                    break;
                case 3:
                    holder.tvTopicRecyItem1Kan.setText("" + bean.getRead());
                    // Returns before the comment counter, so a read update leaves the other
                    // counters alone.
                    return;
                default:
                    return;
            }
            // Reached only by codes 1 and 2, whose cases end in break.
            holder.tvTopicRecyItem1Ping.setText("" + bean.getComment_num());
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyAdapter.ViewHolder holder, int position) {
        TopicRecyBean bean = list.get(position);
        // A head picture whose string contains "http" is loaded as is; any other non-empty value
        // is treated as a relative path and prefixed with RetrofitUtil.URL. An empty value loads
        // the default avatar.
        if (!TextUtils.isEmpty(bean.getHead_pic())) {
            GlideApp.with(context)
                    .load(bean.getHead_pic().contains("http") ? bean.getHead_pic() : RetrofitUtil.URL + bean.getHead_pic())
                    .error(R.drawable.zl01xsq_yrpwr_pic_head_default)
                    .centerCrop()
                    .circleCrop()
                    .into(holder.ivTopicRecyItem1Head);
        } else {
            GlideApp.with(context)
                    .load(R.drawable.zl01xsq_yrpwr_pic_head_default)
                    .centerCrop()
                    .circleCrop()
                    .into(holder.ivTopicRecyItem1Head);
        }
        holder.tvTopicRecyItem1Name.setText(bean.getMember_nickname());

        // A creation time that parses as a long is taken as seconds and multiplied by 1000 for
        // DateUtil, e.g. 60 becomes 60000 ms; any other string is shown unchanged.
        if (StringUtil.isLong(bean.getNote_created())) {
            holder.tvTopicRecyItem1Date.setText(DateUtil.getTimestampString(Long.parseLong(bean.getNote_created()) * 1000));
        } else {
            holder.tvTopicRecyItem1Date.setText(bean.getNote_created());
        }

        // The tag text is cleared when there is no category name so a recycled row never shows
        // another item's tag.
        if (TextUtils.isEmpty(bean.getCate_name())) {
            holder.tvTopicRecyItem1Topic.setText("");
        } else {
            holder.tvTopicRecyItem1Topic.setText("#" + bean.getCate_name());
        }
        // Content is hidden entirely when empty rather than shown as a blank line.
        if (TextUtils.isEmpty(bean.getContent_words())) {
            holder.tvTopicRecyItem1Content.setVisibility(View.GONE);
        } else {
            holder.tvTopicRecyItem1Content.setVisibility(View.VISIBLE);
            holder.tvTopicRecyItem1Content.setContent(bean.getContent_words());
        }
        // Re-set on every bind; link taps go to onLinkClickListener.
        holder.tvTopicRecyItem1Content.setLinkClickListener(this);

        // Video notes show one large thumbnail with the play overlay and no picture count,
        // whatever the picture list holds.
        if (bean.getIs_vedio() == 1) {
            holder.rlTopicRecyItem1Img.setVisibility(View.VISIBLE);
            holder.llTopicRecyItem1Img.setVisibility(View.GONE);

            holder.ivTopicRecyItem1Video.setVisibility(View.VISIBLE);

            holder.rlTopicRecyItem1ImgNum.setVisibility(View.GONE);
            if (bean.getVedio_thumb() != null && bean.getVedio_thumb().toString().length() > 0) {
                // Width over height of the thumbnail. Anything narrower than 3:2 gets a fixed
                // height of two thirds of the screen width. Wider images keep their ratio, for
                // example: width 1080 and 16:9 (about 1.78) gives about 607 px, while 4:3 (about
                // 1.33) gives 720 px.
                double aspectRatio = (double) bean.getVedio_thumb().getWidth() / bean.getVedio_thumb().getHeight();
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.ivTopicRecyItem1Img.getLayoutParams();
                if (aspectRatio < 1.5) {
                    rl.height = width * 2 / 3;
                } else {
                    rl.height = (int) (width / aspectRatio);
                }
                holder.ivTopicRecyItem1Img.setLayoutParams(rl);
                GlideApp.with(context).load(bean.getVedio_thumb().getUrl())
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade(800))
                        .into(holder.ivTopicRecyItem1Img);
            } else {
                // With no thumbnail the default two-thirds height is kept, e.g. 720 px on a 1080
                // px screen, and any earlier Glide request on the recycled view is cleared.
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.ivTopicRecyItem1Img.getLayoutParams();
                rl.height = width * 2 / 3;
                holder.ivTopicRecyItem1Img.setLayoutParams(rl);
                GlideApp.with(context).clear(holder.ivTopicRecyItem1Img);
            }
        } else {
            // Picture layouts: one picture gets the large single view, two or three go in the row
            // of small views, and four or more show the first picture large with a count badge.
            holder.ivTopicRecyItem1Video.setVisibility(View.GONE);
            if (bean.getContent_pic_info() != null && bean.getContent_pic_info().size() > 0) {
                if (bean.getContent_pic_info().size() == 1) {
                    holder.rlTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    holder.llTopicRecyItem1Img.setVisibility(View.GONE);
                    holder.rlTopicRecyItem1ImgNum.setVisibility(View.GONE);

                    // Same sizing rule as the video thumbnail; a picture with height 0 gives an
                    // infinite ratio and so a height of 0.
                    double aspectRatio = (double) bean.getContent_pic_info().get(0).getWidth() / bean.getContent_pic_info().get(0).getHeight();
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.ivTopicRecyItem1Img.getLayoutParams();
                    if (aspectRatio < 1.5) {
                        rl.height = width * 2 / 3;
                    } else {
                        rl.height = (int) (width / aspectRatio);
                    }
                    holder.ivTopicRecyItem1Img.setLayoutParams(rl);

                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(holder.ivTopicRecyItem1Img);
                } else if (bean.getContent_pic_info().size() == 2) {
                    // The third small view is hidden so a row recycled from a three-picture item
                    // does not keep its old image.
                    holder.rlTopicRecyItem1Img.setVisibility(View.GONE);
                    holder.llTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    holder.ivTopicRecyItem1Img3.setVisibility(View.GONE);

                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(holder.ivTopicRecyItem1Img1);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(1).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(holder.ivTopicRecyItem1Img2);

                } else if (bean.getContent_pic_info().size() == 3) {
                    holder.rlTopicRecyItem1Img.setVisibility(View.GONE);
                    holder.llTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    // Made visible again in case this holder last showed a two-picture item.
                    holder.ivTopicRecyItem1Img3.setVisibility(View.VISIBLE);

                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(holder.ivTopicRecyItem1Img1);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(1).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(holder.ivTopicRecyItem1Img2);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(2).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(holder.ivTopicRecyItem1Img3);

                } else {
                    // Four or more pictures: only the first is loaded and the badge shows the
                    // total, e.g. "5" for five pictures.
                    holder.rlTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    holder.llTopicRecyItem1Img.setVisibility(View.GONE);
                    holder.rlTopicRecyItem1ImgNum.setVisibility(View.VISIBLE);

                    double aspectRatio = (double) bean.getContent_pic_info().get(0).getWidth() / bean.getContent_pic_info().get(0).getHeight();
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.ivTopicRecyItem1Img.getLayoutParams();
                    if (aspectRatio < 1.5) {
                        rl.height = width * 2 / 3;
                    } else {
                        rl.height = (int) (width / aspectRatio);
                    }
                    holder.ivTopicRecyItem1Img.setLayoutParams(rl);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(holder.ivTopicRecyItem1Img);
                    holder.tvTopicRecyItem1ImgNum.setText("" + bean.getContent_pic_info().size());
                }
            } else {
                // No pictures and not a video: all three media containers are hidden.
                holder.rlTopicRecyItem1Img.setVisibility(View.GONE);
                holder.llTopicRecyItem1Img.setVisibility(View.GONE);
                holder.rlTopicRecyItem1ImgNum.setVisibility(View.GONE);
            }
        }

        // Only self_hit equal to 1 counts as liked; any other value shows the plain icon.
        if (bean.getSelf_hit() == 1) {
            GlideApp.with(context)
                    .load(R.drawable.zl01xsq_yrpwr_pic_dianzan1)
                    .into(holder.ivTopicRecyItem1Zan);
        } else {
            GlideApp.with(context)
                    .load(R.drawable.zl01xsq_yrpwr_pic_dianzan)
                    .into(holder.ivTopicRecyItem1Zan);
        }

        holder.tvTopicRecyItem1Kan.setText("" + bean.getRead());
        holder.tvTopicRecyItem1Ping.setText("" + bean.getComment_num());
        holder.tvTopicRecyItem1Zan.setText("" + bean.getHits());


        // Stores the bound position under one shared tag key on all four clickable views; onClick
        // reads it back with an int cast, so every view wired to this listener must carry that
        // tag.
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
    public void onClick(View view) {
        // Read before the id checks, so a view without this tag fails here whichever branch would
        // have applied.
        int pos = (int) view.getTag(R.id.ll_topic_recy_item1);
        if (view.getId() == R.id.ll_topic_recy_item1) {
            Intent intent = new Intent(context, DetailedActivity.class);
            // The detail screen receives the row position and ids so it can refer back to this
            // entry.
            intent.putExtra("detailedtype", 2);
            intent.putExtra("delailedindex", pos);
            intent.putExtra("noteid", list.get(pos).getNote_id());
            intent.putExtra("noteuserid", list.get(pos).getNote_user_id());
            context.startActivity(intent);
            // Increments the read count locally after launching, then notifies with payload 3 so
            // only the read counter text is redrawn.
            list.get(pos).setRead(list.get(pos).getRead() + 1);
            notifyItemChanged(pos, 3);
        } else if (view.getId() == R.id.rl_topic_recy_item1_zan) {
            // A member id of 0 fires an implicit intent whose action is the package name plus
            // ".usercenter.login" instead of reporting the like.
            if (MainFragment.tmUser.getMember_id() == 0) {
                Intent intent = new Intent(context.getPackageName() + ".usercenter.login");
                context.startActivity(intent);
            } else {
                if (listener != null) {
                    // Passes the current liked state, not the new one; the adapter does not change
                    // hits or self_hit here, so whatever handles this must update the bean and
                    // notify with payload 1 for the count, icon and animation to refresh.
                    listener.onClick(pos, list.get(pos).getNote_id(), list.get(pos).getSelf_hit() == 1);
                }
            }
        } else if (view.getId() == R.id.rl_topic_recy_item1_head) {
            // Opens the author's page keyed only by the note's user id.
            Intent intent = new Intent(context, PersonalActivity.class);
            intent.putExtra("noteuserid", list.get(pos).getNote_user_id());
            context.startActivity(intent);
        } else if (view.getId() == R.id.tv_topic_recy_item1_topic) {
            // Opens the topic screen with both the category name and id of the tapped row.
            Intent intent = new Intent(context, TopicsActivity.class);
            intent.putExtra("catename", list.get(pos).getCate_name());
            intent.putExtra("cateid", list.get(pos).getCate_id());
            context.startActivity(intent);
        }
    }


    /**
     * Holds the row's views, looked up once per inflated row so binding does not search the layout
     * again.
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

        ViewHolder(View itemView) {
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
    public void onLinkClickListener(LinkType type, String content, String selfContent) {
        // Null or empty link content is ignored; otherwise every "@" is removed before the text
        // goes to listener1, e.g. "@name" becomes "name".
        if (!TextUtils.isEmpty(content)) {
            if (listener1 != null) {
                listener1.onClick(content.replace("@", ""));
            }
        }
    }

    /**
     * Receives link text from row content, with "@" removed.
     */
    interface OnClickListener1 {
        void onClick(String title);
    }

    /**
     * Optional; link taps do nothing while it is null.
     */
    private OnClickListener1 listener1;

    void setOnClickListener1(OnClickListener1 listener1) {
        this.listener1 = listener1;
    }


    /**
     * Receives like taps from signed-in users with the row position, note id and whether the note
     * was liked before the tap.
     */
    interface OnClickListener {
        void onClick(int pos, String id, boolean isLike);
    }

    /**
     * Optional; like taps from signed-in users are dropped while it is null.
     */
    private OnClickListener listener;

    void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }


}
