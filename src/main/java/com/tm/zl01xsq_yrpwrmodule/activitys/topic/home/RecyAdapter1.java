/*
 * Feeds a RecyclerView of topic posts, where each row shows the poster's avatar, nickname, time,
 * topic tag, expandable text, either a video cover or a picture layout, and the read, comment and
 * Zan counts. All rows come from one internal list: setList replaces it, addList appends to it and
 * addItem prepends to it, and each one follows with the notify call that keeps bound positions in
 * step. A full bind fills every view of a recycled row, while a payload bind only refreshes
 * counters. Clicks on a row, its Zan area, its avatar or its topic tag all go through one onClick,
 * which reads the position stored in the view's tag and then starts an activity or hands off to
 * OnClickListener. Links inside the post text go to OnClickListener1.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.home;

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
 * The adapter is itself the click and link listener, so one instance serves every row, and onClick
 * tells the views apart by id.
 */
class RecyAdapter1 extends RecyclerView.Adapter<RecyAdapter1.ViewHolder> implements View.OnClickListener, ExpandableTextView.OnLinkClickListener {
    private Context context;
    /**
     * Screen width in pixels, read once when the adapter is built, and used as the base for every
     * single-image height computed in onBindViewHolder.
     */
    private int width;
    private List<TopicRecyBean> list;

    /**
     * May stay null, and Zan clicks are dropped while it is; the same check guards listener1 for
     * link clicks.
     */
    private OnClickListener listener;
    private OnClickListener1 listener1;

    RecyAdapter1(Context context) {
        this.context = context;
        list = new ArrayList<>();
        width = ScreenUtil.getScreenWidth(context);
    }

    /**
     * Returns the live backing list, not a copy, so a caller that edits it must post the matching
     * notify call itself.
     */
    List<TopicRecyBean> getList() {
        return list;
    }

    /**
     * Replaces the contents in place rather than swapping the reference, so the list handed out by
     * getList stays the one the adapter reads.
     */
    void setList(List<TopicRecyBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * lastIndex is taken before addAll so the inserted range starts at the old size; for example,
     * 10 rows plus 5 new ones gives notifyItemRangeInserted(10, 5).
     */
    void addList(List<TopicRecyBean> list) {
        int lastIndex = this.list.size();
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex, list.size());
    }

    /**
     * Puts the new post on top of the list as row 0.
     */
    void addItem(TopicRecyBean data) {
        list.add(0, data);
        notifyItemInserted(0);
        // Every older row moves down by one, so they are rebound to refresh the position tags that
        // onClick reads; without this, a click on a shifted row would act on its neighbour.
        notifyItemRangeChanged(1, list.size() - 1);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates one row layout per holder; there is only one view type, so viewType is ignored.
        return new ViewHolder(View.inflate(context, R.layout.zl01xsq_yrpwr_topic_recy_item1, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            TopicRecyBean data = list.get(position);
            // The payload must be an Integer, because any other object fails this cast with a
            // ClassCastException.
            int type = (int) (payloads.get(0));
            // Type 1 redraws the Zan count and icon from self_hit, then plays a scale-up from 0.1
            // to full size on both axes over 1100 ms with SpringScaleInterpolator(0.4f); it also
            // refreshes the comment count. Types 1 and 2 are not posted anywhere in this class.
            if (type == 1) {
                viewHolder.tvTopicRecyItem1Zan.setText(data.getHits() + "");

                GlideApp.with(context).load(list.get(position).getSelf_hit() == 1 ? R.drawable.zl01xsq_yrpwr_pic_dianzan1 : R.drawable.zl01xsq_yrpwr_pic_dianzan).into(viewHolder.ivTopicRecyItem1Zan);
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(viewHolder.ivTopicRecyItem1Zan, "scaleX", 0.1f, 1f);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(viewHolder.ivTopicRecyItem1Zan, "scaleY", 0.1f, 1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(1100);
                animatorSet.setInterpolator(new SpringScaleInterpolator(0.4f));
                animatorSet.playTogether(anim1, anim2);
                animatorSet.start();
                viewHolder.tvTopicRecyItem1Ping.setText(data.getComment_num() + "");
            } else if (type == 2) {
                viewHolder.tvTopicRecyItem1Ping.setText(data.getComment_num() + "");
            } else if (type == 3) {
                viewHolder.tvTopicRecyItem1Kan.setText(data.getRead() + "");
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Recycled holders keep whatever the last row set, so each branch below sets visibility
        // and content for both of its cases.
        TopicRecyBean data = list.get(position);

        // A head picture path without "http" is treated as relative to the server base URL. An
        // empty path shows the default avatar.
        if (!TextUtils.isEmpty(data.getHead_pic())) {
            GlideApp.with(context)
                    .load(data.getHead_pic().contains("http") ? data.getHead_pic() : RetrofitUtil.URL + data.getHead_pic())
                    .error(R.drawable.zl01xsq_yrpwr_pic_head_default)
                    .centerCrop()
                    .circleCrop()
                    .into(viewHolder.ivTopicRecyItem1Head);
        } else {
            GlideApp.with(context)
                    .load(R.drawable.zl01xsq_yrpwr_pic_head_default)
                    .centerCrop()
                    .circleCrop()
                    .into(viewHolder.ivTopicRecyItem1Head);
        }

        viewHolder.tvTopicRecyItem1Name.setText(data.getMember_nickname());

        // note_created is either a numeric string in seconds, which is multiplied by 1000 for the
        // millisecond value DateUtil takes, or text that is shown as it is.
        if (StringUtil.isLong(data.getNote_created())) {
            viewHolder.tvTopicRecyItem1Date.setText(DateUtil.getTimestampString(Long.parseLong(data.getNote_created()) * 1000));
        } else {
            viewHolder.tvTopicRecyItem1Date.setText(data.getNote_created());
        }


        // The text is cleared rather than left alone, so a recycled row does not keep the previous
        // post's tag.
        if (TextUtils.isEmpty(data.getCate_name())) {
            viewHolder.tvTopicRecyItem1Topic.setText("");
        } else {
            viewHolder.tvTopicRecyItem1Topic.setText("#" + data.getCate_name());
        }

        if (TextUtils.isEmpty(data.getContent_words())) {
            viewHolder.tvTopicRecyItem1Content.setVisibility(View.GONE);
        } else {
            viewHolder.tvTopicRecyItem1Content.setVisibility(View.VISIBLE);
            viewHolder.tvTopicRecyItem1Content.setContent(data.getContent_words());
        }
        // The link listener is set again on every bind, and since it is always this adapter the
        // link callback carries no row position.
        viewHolder.tvTopicRecyItem1Content.setLinkClickListener(this);

        // A video post shows the single large image area with the video icon over it, and hides
        // the picture grid and the count badge.
        if (data.getIs_vedio() == 1) {
            viewHolder.rlTopicRecyItem1Img.setVisibility(View.VISIBLE);
            viewHolder.llTopicRecyItem1Img.setVisibility(View.GONE);
            viewHolder.ivTopicRecyItem1Video.setVisibility(View.VISIBLE);
            viewHolder.rlTopicRecyItem1ImgNum.setVisibility(View.GONE);

            // A cover is used only when it is non-null and its toString() is non-empty.
            if (data.getVedio_thumb() != null && data.getVedio_thumb().toString().length() > 0) {
                // baiFenBi is the cover's width over its height. Below 1.5 the height is fixed at
                // two thirds of the screen width, which is 720 for a width of 1080. At 1.5 or more
                // the height is width / baiFenBi, so a 2.0 ratio gives 540; either way the height
                // never goes above two thirds of the width.
                double baiFenBi = (double) data.getVedio_thumb().getWidth() / data.getVedio_thumb().getHeight();
                RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) viewHolder.ivTopicRecyItem1Img.getLayoutParams();
                if (baiFenBi < 1.5) {
                    rlParams.height = width * 2 / 3;
                } else {
                    rlParams.height = (int) (width / baiFenBi);
                }
                viewHolder.ivTopicRecyItem1Img.setLayoutParams(rlParams);

                GlideApp.with(context)
                        .load(data.getVedio_thumb().getUrl())
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade(800))
                        .into(viewHolder.ivTopicRecyItem1Img);
            } else {
                // With no cover, the image area keeps the default two-thirds height, and Glide
                // clear stops any pending load and empties the view so a recycled row does not
                // show an old image.
                RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) viewHolder.ivTopicRecyItem1Img.getLayoutParams();
                rlParams.height = width * 2 / 3;
                viewHolder.ivTopicRecyItem1Img.setLayoutParams(rlParams);
                GlideApp.with(context).clear(viewHolder.ivTopicRecyItem1Img);
            }

        } else {
            viewHolder.ivTopicRecyItem1Video.setVisibility(View.GONE);
            // The number of pictures picks the layout: 1 uses the large image, 2 and 3 use the
            // grid, and 4 or more use the large image with a count badge.
            if (data.getContent_pic_info() != null && data.getContent_pic_info().size() > 0) {
                if (data.getContent_pic_info().size() == 1) {
                    viewHolder.rlTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    viewHolder.llTopicRecyItem1Img.setVisibility(View.GONE);
                    viewHolder.rlTopicRecyItem1ImgNum.setVisibility(View.GONE);

                    // Uses the same ratio rule as the video cover, based on the first picture's
                    // width and height.
                    double baiFenBi = (double) data.getContent_pic_info().get(0).getWidth() / data.getContent_pic_info().get(0).getHeight();
                    RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) viewHolder.ivTopicRecyItem1Img.getLayoutParams();
                    if (baiFenBi < 1.5) {
                        rlParams.height = width * 2 / 3;
                    } else {
                        rlParams.height = (int) (width / baiFenBi);
                    }
                    viewHolder.ivTopicRecyItem1Img.setLayoutParams(rlParams);

                    GlideApp.with(context)
                            .load(data.getContent_pic_info().get(0).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivTopicRecyItem1Img);
                } else if (data.getContent_pic_info().size() == 2) {
                    // Two pictures fill the first two grid cells, and the third cell is hidden so
                    // a recycled three-picture row does not keep its last image.
                    viewHolder.rlTopicRecyItem1Img.setVisibility(View.GONE);
                    viewHolder.llTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    viewHolder.ivTopicRecyItem1Img3.setVisibility(View.GONE);

                    GlideApp.with(context)
                            .load(data.getContent_pic_info().get(0).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivTopicRecyItem1Img1);
                    GlideApp.with(context)
                            .load(data.getContent_pic_info().get(1).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivTopicRecyItem1Img2);
                } else if (data.getContent_pic_info().size() == 3) {
                    viewHolder.rlTopicRecyItem1Img.setVisibility(View.GONE);
                    viewHolder.llTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    viewHolder.ivTopicRecyItem1Img3.setVisibility(View.VISIBLE);

                    GlideApp.with(context)
                            .load(data.getContent_pic_info().get(0).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivTopicRecyItem1Img1);
                    GlideApp.with(context)
                            .load(data.getContent_pic_info().get(1).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivTopicRecyItem1Img2);
                    GlideApp.with(context)
                            .load(data.getContent_pic_info().get(2).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivTopicRecyItem1Img3);
                } else {
                    // Four or more pictures show only the first one at full width, and the badge
                    // shows the total count, for example "5".
                    viewHolder.rlTopicRecyItem1Img.setVisibility(View.VISIBLE);
                    viewHolder.llTopicRecyItem1Img.setVisibility(View.GONE);
                    viewHolder.rlTopicRecyItem1ImgNum.setVisibility(View.VISIBLE);

                    double baiFenBi = (double) data.getContent_pic_info().get(0).getWidth() / data.getContent_pic_info().get(0).getHeight();
                    RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) viewHolder.ivTopicRecyItem1Img.getLayoutParams();
                    if (baiFenBi < 1.5) {
                        rlParams.height = width * 2 / 3;
                    } else {
                        rlParams.height = (int) (width / baiFenBi);
                    }
                    viewHolder.ivTopicRecyItem1Img.setLayoutParams(rlParams);

                    GlideApp.with(context)
                            .load(data.getContent_pic_info().get(0).getUrl())
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(800))
                            .into(viewHolder.ivTopicRecyItem1Img);
                    viewHolder.tvTopicRecyItem1ImgNum.setText("" + data.getContent_pic_info().size());
                }
            } else {
                // No pictures at all, whether the list is null or empty, hides the image area, the
                // grid and the badge.
                viewHolder.rlTopicRecyItem1Img.setVisibility(View.GONE);
                viewHolder.llTopicRecyItem1Img.setVisibility(View.GONE);
                viewHolder.rlTopicRecyItem1ImgNum.setVisibility(View.GONE);
            }
        }

        // A self_hit of 1 picks the dianzan1 icon and any other value picks dianzan; the type 1
        // payload bind uses the same rule.
        if (data.getSelf_hit() == 1) {
            GlideApp.with(context).load(R.drawable.zl01xsq_yrpwr_pic_dianzan1).into(viewHolder.ivTopicRecyItem1Zan);
        } else {
            GlideApp.with(context).load(R.drawable.zl01xsq_yrpwr_pic_dianzan).into(viewHolder.ivTopicRecyItem1Zan);
        }
        viewHolder.tvTopicRecyItem1Kan.setText(data.getRead() + "");
        viewHolder.tvTopicRecyItem1Ping.setText(data.getComment_num() + "");
        viewHolder.tvTopicRecyItem1Zan.setText(data.getHits() + "");

        // All four clickable views store the bind-time position under the same key,
        // R.id.ll_topic_recy_item1, which onClick reads whatever view was tapped.
        viewHolder.llTopicRecyItem1.setTag(R.id.ll_topic_recy_item1, position);
        viewHolder.llTopicRecyItem1.setOnClickListener(this);

        viewHolder.rlTopicRecyItem1Zan.setTag(R.id.ll_topic_recy_item1, position);
        viewHolder.rlTopicRecyItem1Zan.setOnClickListener(this);

        viewHolder.rlTopicRecyItem1Head.setTag(R.id.ll_topic_recy_item1, position);
        viewHolder.rlTopicRecyItem1Head.setOnClickListener(this);

        viewHolder.tvTopicRecyItem1Topic.setTag(R.id.ll_topic_recy_item1, position);
        viewHolder.tvTopicRecyItem1Topic.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each view that reaches here had its tag set in onBindViewHolder, so the unboxing cast
        // finds an Integer.
        int posi = (int) view.getTag(R.id.ll_topic_recy_item1);
        // A row tap opens the detail screen with the note id, the poster's id and the row index
        // under the keys given here.
        if (view.getId() == R.id.ll_topic_recy_item1) {
            Intent intent = new Intent(context, DetailedActivity.class);
            intent.putExtra("detailedtype", 1);
            intent.putExtra("delailedindex", posi);
            intent.putExtra("noteid", list.get(posi).getNote_id());
            intent.putExtra("noteuserid", list.get(posi).getNote_user_id());
            context.startActivity(intent);
            // The read count is raised on the local copy only, and the type 3 payload redraws just
            // the Kan text so the row's images are not reloaded.
            list.get(posi).setRead(list.get(posi).getRead() + 1);
            notifyItemChanged(posi, 3);
        } else if (view.getId() == R.id.rl_topic_recy_item1_zan) {
            // A member id of 0 sends the user to the login screen through an implicit intent whose
            // action is the package name plus ".usercenter.login", and the listener is not called.
            if (MainFragment.tmUser.getMember_id() == 0) {
                Intent intent = new Intent(context.getPackageName() + ".usercenter.login");
                context.startActivity(intent);
            } else {
                // isZan reports the state before the tap. This method changes neither hits nor
                // self_hit; the holder of the list does that, and a type 1 payload then redraws
                // and animates them.
                if (listener != null) {
                    listener.onClick(posi, list.get(posi).getNote_id(), list.get(posi).getSelf_hit() == 1);
                }
            }
        } else if (view.getId() == R.id.rl_topic_recy_item1_head) {
            // An avatar tap opens the poster's page, passing only the poster's user id.
            Intent intent = new Intent(context, PersonalActivity.class);
            intent.putExtra("noteuserid", list.get(posi).getNote_user_id());
            context.startActivity(intent);
        } else if (view.getId() == R.id.tv_topic_recy_item1_topic) {
            // A topic tag tap opens the topic screen with the category name and id. A row with an
            // empty category still has a tag and a listener set, so that tap is handled here too.
            Intent intent = new Intent(context, TopicsActivity.class);
            intent.putExtra("catename", list.get(posi).getCate_name());
            intent.putExtra("cateid", list.get(posi).getCate_id());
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
     * Looks up each child view once per inflated row, so binds do not call findViewById again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivTopicRecyItem1Head;
        private TextView tvTopicRecyItem1Name;
        private TextView tvTopicRecyItem1Date;
        private TextView tvTopicRecyItem1Topic;
        private ImageView ivTopicRecyItem1Name;
        private RelativeLayout rlTopicRecyItem1Head;
        private ExpandableTextView tvTopicRecyItem1Content;
        private ImageView ivTopicRecyItem1Img;
        private ImageView ivTopicRecyItem1Video;
        private RelativeLayout rlTopicRecyItem1ImgNum;
        private TextView tvTopicRecyItem1ImgNum;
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
            rlTopicRecyItem1ImgNum = itemView.findViewById(R.id.rl_topic_recy_item1_img_num);
            tvTopicRecyItem1ImgNum = itemView.findViewById(R.id.tv_topic_recy_item1_img_num);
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

    /**
     * position is the adapter position from the tag, noteId is the tapped post's note id, and
     * isZan is true when self_hit was 1 at tap time.
     */
    interface OnClickListener {
        void onClick(int position, String noteId, boolean isZan);
    }

    /**
     * Replaces any earlier listener; passing null turns off Zan callbacks for logged-in users.
     */
    void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the link text from the post body with its "@" characters removed.
     */
    interface OnClickListener1 {
        void onClick(String name);
    }

    /**
     * Replaces any earlier link listener; passing null makes link taps do nothing.
     */
    void setOnClickListener1(OnClickListener1 listener1) {
        this.listener1 = listener1;
    }
}
