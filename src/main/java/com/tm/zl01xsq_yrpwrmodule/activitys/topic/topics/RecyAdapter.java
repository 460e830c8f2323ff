/*
 * Renders a feed of topic posts in a RecyclerView. Each row shows an avatar, nickname, time, topic
 * tag and expandable text, then either a video thumbnail or pictures, then read, comment and like
 * counters. Rows come from an internal list of TopicRecyBean, which callers replace with setList
 * or extend with addList. The two-argument onBindViewHolder sets every view, while the payload
 * overload refreshes only counters, so images are not reloaded. Taps on the row, avatar and like
 * area all reach the adapter's single onClick, which finds the row from a position tag; like taps
 * and link taps are passed on to the two registered callbacks.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topics;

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
import com.tm.zl01xsq_yrpwrmodule.utils.DateUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.ScreenUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.StringUtil;
import com.tm.zl01xsq_yrpwrmodule.views.MyImageView;
import com.tm.zl01xsq_yrpwrmodule.views.SpringScaleInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the click listener for every row and the link listener for every content view,
 * so each handler must recover the row from the clicked view rather than from captured state.
 */
class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> implements View.OnClickListener, ExpandableTextView.OnLinkClickListener {
    /**
     * Used for inflation, every Glide request and each startActivity call.
     */
    private Context context;
    private List<TopicRecyBean> list;
    /**
     * Screen width in pixels, read once in the constructor; image heights are derived from it, so
     * a later change of screen width is not seen by this adapter.
     */
    private int width;

    RecyAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        width = ScreenUtil.getScreenWidth(context);
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller that changes it must also call a
     * notify method itself.
     */
    List<TopicRecyBean> getList() {
        return list;
    }

    /**
     * Replaces all rows and refreshes every one. Passing the list returned by getList empties it,
     * because clear runs before addAll on the same object.
     */
    void setList(List<TopicRecyBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends and announces only the new range. For example, 10 rows plus 5 gives
     * notifyItemRangeInserted(10, 5). Existing rows keep their positions, so their position tags
     * stay valid, and an empty list notifies a range of 0.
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

    /**
     * Callback for a tap on the like area; state is true when the bean's self_hit is 1 at the
     * moment of the tap.
     */
    interface OnClickListener {
        void onClick(int position, String noteId, boolean state);
    }

    private OnClickListener listener;
    /**
     * Receives the text of a tapped link in the content, with every @ removed.
     */
    private OnClickListener1 listener1;

    void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    interface OnClickListener1 {
        void onClick(String content);
    }

    void setOnClickListener1(OnClickListener1 listener) {
        this.listener1 = listener;
    }

    /**
     * Every row uses the same layout whatever the viewType. The large image in it must sit in a
     * RelativeLayout, because onBindViewHolder casts its layout params to
     * RelativeLayout.LayoutParams.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.zl01xsq_yrpwr_topic_recy_item1, null));
    }

    /**
     * Partial bind: an empty payload list falls back to the full bind. Otherwise only the first
     * payload is read, and it must be an Integer because it is unboxed with an int cast.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            final TopicRecyBean bean = list.get(position);
            // Values other than 1, 2 and 3 match no case and leave the row as it was.
            switch ((int) payloads.get(0)) {
                // Payload 1 refreshes the like count and icon and plays a spring scale from 10% to
                // full size over 1100 ms. There is no break, so execution continues into case 2
                // and the comment count is refreshed as well.
                case 1:
                    holder.tvTopicRecyItem1Zan.setText(bean.getHits() + "");
                    GlideApp.with(context).load(list.get(position).getSelf_hit() == 1 ?
                            R.drawable.zl01xsq_yrpwr_pic_dianzan1 :
                            R.drawable.zl01xsq_yrpwr_pic_dianzan).into(holder.ivTopicRecyItem1Zan);
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.ivTopicRecyItem1Zan, "scaleX", 0.1F, 1f);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.ivTopicRecyItem1Zan, "scaleY", 0.1F, 1f);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.setDuration(1100);
                    animSet.setInterpolator(new SpringScaleInterpolator(0.4f));
                    animSet.playTogether(animator1, animator2);
                    animSet.start();
                case 2:
                    holder.tvTopicRecyItem1Ping.setText(bean.getComment_num() + "");
                    break;
                // Payload 3 refreshes only the read count; onClick sends it after incrementing
                // read.
                case 3:
                    holder.tvTopicRecyItem1Kan.setText(bean.getRead() + "");
                    break;
            }
        }
    }

    /**
     * Full bind. Each branch sets or hides every view it touches, because holders are recycled and
     * would otherwise keep content from an earlier post.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TopicRecyBean bean = list.get(position);

        //更新头像
        if (!TextUtils.isEmpty(bean.getHead_pic())) {
            // Paths without "http" are treated as relative and prefixed with RetrofitUtil.URL.
            // When head_pic is empty the default avatar is shown instead.
            GlideApp.with(context).load(bean.getHead_pic().contains("http") ?
                    bean.getHead_pic() :
                    RetrofitUtil.URL + bean.getHead_pic()).error(R.drawable.zl01xsq_yrpwr_pic_head_default).centerCrop().circleCrop().into(holder.ivTopicRecyItem1Head);
        } else {
            GlideApp.with(context).load(R.drawable.zl01xsq_yrpwr_pic_head_default).centerCrop().circleCrop().into(holder.ivTopicRecyItem1Head);
        }
        holder.tvTopicRecyItem1Name.setText(bean.getMember_nickname());

        //时间
        if (StringUtil.isLong((bean.getNote_created()))) {
            // A value that StringUtil.isLong accepts is multiplied by 1000 before DateUtil formats
            // it, so it is read as seconds; any other value is shown as given.
            holder.tvTopicRecyItem1Date.setText(DateUtil.getTimestampString(
                    Long.parseLong(bean.getNote_created()) * 1000));
        } else {
            holder.tvTopicRecyItem1Date.setText(bean.getNote_created());
        }

        //更新话题
        if (TextUtils.isEmpty(bean.getCate_name())) {
            // Cleared rather than left alone, so a recycled row does not keep the previous post's
            // topic. A name such as "abc" is shown as "#abc".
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
        // Set on every bind, whether or not the content is shown, so the shared
        // onLinkClickListener is always attached.
        holder.tvTopicRecyItem1Content.setLinkClickListener(this);

        //更新图片视频
        if (bean.getIs_vedio() == 1) {
            // Video posts reuse the single-image container, show the video overlay and hide both
            // the picture row and the count badge.
            holder.rlTopicRecyItem1Img.setVisibility(View.VISIBLE);
            holder.llTopicRecyItem1Img.setVisibility(View.GONE);
            holder.ivTopicRecyItem1Video.setVisibility(View.VISIBLE);
            holder.rlTopicRecyItem1ImgNum.setVisibility(View.GONE);

            // Height rule, used here and for one or many pictures: ratio = width / height. Below
            // 1.5 the image gets two thirds of the screen width; otherwise it gets the screen
            // width divided by the ratio. With a 1080 px screen, 800x600 gives ratio 1.33 and
            // height 720, while 1600x800 gives ratio 2.0 and height 540. A source height of 0
            // gives an infinite ratio and a view height of 0.
            if (bean.getVedio_thumb() != null && bean.getVedio_thumb().toString().length() > 0) {
                double scale = (double) bean.getVedio_thumb().getWidth() / bean.getVedio_thumb().getHeight();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ivTopicRecyItem1Img.getLayoutParams();

                if (scale < 1.5) {
                    params.height = width * 2 / 3;
                } else {
                    params.height = (int) (width / scale);
                }
                holder.ivTopicRecyItem1Img.setLayoutParams(params);

                GlideApp.with(context).load(bean.getVedio_thumb().getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img);
            } else {
                // Without a thumbnail the area keeps the two-thirds height, and any image left
                // from a recycled row is cleared.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ivTopicRecyItem1Img.getLayoutParams();
                params.height = width * 2 / 3;
                holder.ivTopicRecyItem1Img.setLayoutParams(params);
                GlideApp.with(context).clear(holder.ivTopicRecyItem1Img);
            }
        } else {
            // Non-video posts hide the video overlay, then choose a layout by picture count.
            holder.ivTopicRecyItem1Video.setVisibility(View.GONE);
            if (bean.getContent_pic_info() != null && bean.getContent_pic_info().size() > 0) {
                // One picture fills the large image view at the height given by the ratio rule.
                if (bean.getContent_pic_info().size() == 1) {
                    holder.rlTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    holder.llTopicRecyItem1Img.setVisibility(View.GONE);
                    holder.rlTopicRecyItem1ImgNum.setVisibility(View.GONE);
                    double scale = (double) bean.getContent_pic_info().get(0).getWidth() / bean.getContent_pic_info().get(0).getHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ivTopicRecyItem1Img.getLayoutParams();

                    if (scale < 1.5) {
                        params.height = width * 2 / 3;
                    } else {
                        params.height = (int) (width / scale);
                    }
                    holder.ivTopicRecyItem1Img.setLayoutParams(params);

                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img);
                } else if (bean.getContent_pic_info().size() == 2) {
                    // Two pictures use the row of small views, with the third slot hidden.
                    holder.rlTopicRecyItem1Img.setVisibility(View.GONE);
                    holder.llTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    holder.ivTopicRecyItem1Img3.setVisibility(View.GONE);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img1);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(1).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img2);
                } else if (bean.getContent_pic_info().size() == 3) {
                    // Three pictures fill all three slots of the row.
                    holder.rlTopicRecyItem1Img.setVisibility(View.GONE);
                    holder.llTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    holder.ivTopicRecyItem1Img3.setVisibility(View.VISIBLE);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img1);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(1).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img2);
                    GlideApp.with(context).load(bean.getContent_pic_info().get(2).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img3);
                } else {
                    // Four or more pictures show only the first in the large view, sized by the
                    // ratio rule, with a badge holding the total. For example, 5 pictures show the
                    // first one and "5".
                    holder.rlTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    holder.llTopicRecyItem1Img.setVisibility(View.GONE);
                    holder.rlTopicRecyItem1ImgNum.setVisibility(View.VISIBLE);

                    double scale = (double) bean.getContent_pic_info().get(0).getWidth() / bean.getContent_pic_info().get(0).getHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ivTopicRecyItem1Img.getLayoutParams();

                    if (scale < 1.5) {
                        params.height = width * 2 / 3;
                    } else {
                        params.height = (int) (width / scale);
                    }
                    holder.ivTopicRecyItem1Img.setLayoutParams(params);

                    GlideApp.with(context).load(bean.getContent_pic_info().get(0).getUrl()).centerCrop().transition(DrawableTransitionOptions.withCrossFade(800)).into(holder.ivTopicRecyItem1Img);
                    holder.tvTopicRecyItem1ImgNum.setText("" + bean.getContent_pic_info().size());
                }
            } else {
                // No pictures (a null or empty list) hides both picture containers and the badge.
                holder.rlTopicRecyItem1Img.setVisibility(View.GONE);
                holder.llTopicRecyItem1Img.setVisibility(View.GONE);
                holder.rlTopicRecyItem1ImgNum.setVisibility(View.GONE);
            }
        }


        //更新数据
        if (bean.getSelf_hit() == 1) {
            // The like icon is the filled drawable when self_hit is 1 and the plain one for any
            // other value; payload case 1 makes the same choice.
            GlideApp.with(context).load(R.drawable.zl01xsq_yrpwr_pic_dianzan1).into(holder.ivTopicRecyItem1Zan);
        } else {
            GlideApp.with(context).load(R.drawable.zl01xsq_yrpwr_pic_dianzan).into(holder.ivTopicRecyItem1Zan);
        }
        holder.tvTopicRecyItem1Kan.setText(bean.getRead() + "");
        holder.tvTopicRecyItem1Ping.setText(bean.getComment_num() + "");
        holder.tvTopicRecyItem1Zan.setText(bean.getHits() + "");

        //绑定 点击事件
        holder.llTopicRecyItem1.setTag(R.id.ll_topic_recy_item1, position);
        // The position is stored as a tag on each clickable view under the key
        // R.id.ll_topic_recy_item1, and onClick reads it back. It is the position at bind time, so
        // it stays correct only while rows are not moved or removed without a rebind.
        holder.llTopicRecyItem1.setOnClickListener(this);
        holder.rlTopicRecyItem1Zan.setTag(R.id.ll_topic_recy_item1, position);
        holder.rlTopicRecyItem1Zan.setOnClickListener(this);
        holder.rlTopicRecyItem1Head.setTag(R.id.ll_topic_recy_item1, position);
        holder.rlTopicRecyItem1Head.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. The tag is read before any check, so only views that carry the
     * position tag may reach here.
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag(R.id.ll_topic_recy_item1);
        if (v.getId() == R.id.ll_topic_recy_item1) {
            // Opens the detail screen with type 4, the row index, the note id and the author id,
            // under the keys shown.
            Intent intent = new Intent(context, DetailedActivity.class);
            intent.putExtra("detailedtype", 4);
            intent.putExtra("delailedindex", position);
            intent.putExtra("noteid", list.get(position).getNote_id());
            intent.putExtra("noteuserid", list.get(position).getNote_user_id());
            context.startActivity(intent);

            // The read count is raised locally and only that counter is redrawn through payload 3,
            // so the row's images are not reloaded.
            list.get(position).setRead(list.get(position).getRead() + 1);
            notifyItemChanged(position, 3);

        } else if (v.getId() == R.id.rl_topic_recy_item1_zan) {
            // The adapter changes nothing on a like tap; the listener gets the position, note id
            // and current like state. The row shows a new state only after the bean is updated and
            // the row rebound. With no listener set, the tap is ignored.
            if (listener != null) {
                listener.onClick(position, list.get(position).getNote_id(), list.get(position).getSelf_hit() == 1);
            }

        } else if (v.getId() == R.id.rl_topic_recy_item1_head) {
            // Opens the author's profile, passing only the note's user id.
            Intent intent = new Intent(context, PersonalActivity.class);
            intent.putExtra("noteuserid", list.get(position).getNote_user_id());
            context.startActivity(intent);

        } else if (v.getId() == R.id.tv_topic_recy_item1_topic) {
            Intent intent = new Intent(context, TopicsActivity.class);
            intent.putExtra("catename", list.get(position).getCate_name());
            intent.putExtra("cateid", (list.get(position).getCate_id()));
            context.startActivity(intent);
        }
    }

    @Override
    public void onLinkClickListener(LinkType type, String content, String selfContent) {
        if (!TextUtils.isEmpty(content)) {
            if (listener1 != null) {
                listener1.onClick(content.replace("@", ""));
            }
        }
    }

    /**
     * Looks up every child view once when the holder is created, so each bind only touches fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivTopicRecyItem1Head, ivTopicRecyItem1Name, ivTopicRecyItem1Video, ivTopicRecyItem1Img, ivTopicRecyItem1Zan, ivTopicRecyItem1Web;
        private TextView tvTopicRecyItem1Name, tvTopicRecyItem1Date, tvTopicRecyItem1Topic, tvTopicRecyItem1ImgNum, tvTopicRecyItem1WebName, tvTopicRecyItem1WebTitle, tvTopicRecyItem1Kan, tvTopicRecyItem1Ping, tvTopicRecyItem1Zan;
        private RelativeLayout rlTopicRecyItem1Img, rlTopicRecyItem1ImgNum, rlTopicRecyItem1Head, rlTopicRecyItem1Zan;
        private MyImageView ivTopicRecyItem1Img1, ivTopicRecyItem1Img2, ivTopicRecyItem1Img3;
        private LinearLayout llTopicRecyItem1, llTopicRecyItem1Img, llTopicRecyItem1Web;
        private ExpandableTextView tvTopicRecyItem1Content;

        /**
         * Each cast assumes the view type declared in the layout, and a view missing from the
         * layout leaves its field null.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivTopicRecyItem1Head = (ImageView) itemView.findViewById(R.id.iv_topic_recy_item1_head);
            tvTopicRecyItem1Name = (TextView) itemView.findViewById(R.id.tv_topic_recy_item1_name);
            ivTopicRecyItem1Name = (ImageView) itemView.findViewById(R.id.iv_topic_recy_item1_name);
            tvTopicRecyItem1Date = (TextView) itemView.findViewById(R.id.tv_topic_recy_item1_date);
            tvTopicRecyItem1Topic = (TextView) itemView.findViewById(R.id.tv_topic_recy_item1_topic);
            rlTopicRecyItem1Head = (RelativeLayout) itemView.findViewById(R.id.rl_topic_recy_item1_head);
            tvTopicRecyItem1Content = (ExpandableTextView) itemView.findViewById(R.id.tv_topic_recy_item1_content);
            ivTopicRecyItem1Img = (ImageView) itemView.findViewById(R.id.iv_topic_recy_item1_img);
            ivTopicRecyItem1Video = (ImageView) itemView.findViewById(R.id.iv_topic_recy_item1_video);
            tvTopicRecyItem1ImgNum = (TextView) itemView.findViewById(R.id.tv_topic_recy_item1_img_num);
            rlTopicRecyItem1ImgNum = (RelativeLayout) itemView.findViewById(R.id.rl_topic_recy_item1_img_num);
            rlTopicRecyItem1Img = (RelativeLayout) itemView.findViewById(R.id.rl_topic_recy_item1_img);
            ivTopicRecyItem1Img1 = (MyImageView) itemView.findViewById(R.id.iv_topic_recy_item1_img1);
            ivTopicRecyItem1Img2 = (MyImageView) itemView.findViewById(R.id.iv_topic_recy_item1_img2);
            ivTopicRecyItem1Img3 = (MyImageView) itemView.findViewById(R.id.iv_topic_recy_item1_img3);
            llTopicRecyItem1Img = (LinearLayout) itemView.findViewById(R.id.ll_topic_recy_item1_img);
            ivTopicRecyItem1Web = (ImageView) itemView.findViewById(R.id.iv_topic_recy_item1_web);
            tvTopicRecyItem1WebTitle = (TextView) itemView.findViewById(R.id.tv_topic_recy_item1_web_title);
            tvTopicRecyItem1WebName = (TextView) itemView.findViewById(R.id.tv_topic_recy_item1_web_name);
            llTopicRecyItem1Web = (LinearLayout) itemView.findViewById(R.id.ll_topic_recy_item1_web);
            tvTopicRecyItem1Kan = (TextView) itemView.findViewById(R.id.tv_topic_recy_item1_kan);
            tvTopicRecyItem1Ping = (TextView) itemView.findViewById(R.id.tv_topic_recy_item1_ping);
            ivTopicRecyItem1Zan = (ImageView) itemView.findViewById(R.id.iv_topic_recy_item1_zan);
            tvTopicRecyItem1Zan = (TextView) itemView.findViewById(R.id.tv_topic_recy_item1_zan);
            rlTopicRecyItem1Zan = (RelativeLayout) itemView.findViewById(R.id.rl_topic_recy_item1_zan);
            llTopicRecyItem1 = (LinearLayout) itemView.findViewById(R.id.ll_topic_recy_item1);
        }
    }
}
