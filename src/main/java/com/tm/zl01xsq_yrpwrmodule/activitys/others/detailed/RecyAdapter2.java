/*
 * Binds a list of DetailedCommentBean top-level comments to RecyclerView rows. Each row shows the
 * commenter's avatar, name, floor number, time, text, an optional first picture and a preview of
 * up to three replies. Callers fill the rows through setList, addList or addItem, and
 * setNoteUserid marks rows whose commenter id matches the stored value. Every clickable view in a
 * row carries its adapter position as a tag under the R.id.ll_detailed_recy_item2_name key, and
 * the shared onClick and onLongClick handlers read that tag back to pick the bean. Clicks open the
 * full reply thread, the picture viewer or the login screen, or go to the registered
 * OnClickListener; long presses open a copy-or-report dialog.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.comment.CommentActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.photo.PhotoActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.report.ReportActivity;
import com.tm.zl01xsq_yrpwrmodule.utils.DateUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.ScreenUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is itself the click and long-click listener, so a single instance serves the views
 * of every row and tells them apart by view id and by the position tag.
 */
class RecyAdapter2 extends RecyclerView.Adapter<RecyAdapter2.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Used for inflating rows, Glide loads, colour lookups, screen-size maths and starting every
     * activity this adapter opens.
     */
    private Context context;
    /**
     * Created once in the constructor and never reassigned; setList and the add methods only
     * change its contents.
     */
    private List<DetailedCommentBean> list;
    /**
     * Stays 0 until setNoteUserid is called; rows whose commenter id equals it show the post
     * badge.
     */
    private int noteUserid;

    /**
     * May be null, in which case clicks on name or reply rows by a logged-in user do nothing.
     */
    private OnClickListener listener;//点击事件监听器

    RecyAdapter2(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Returns the live backing list rather than a copy, so changes made through it reach the
     * RecyclerView only if the caller also sends a notify call.
     */
    List<DetailedCommentBean> getList() {
        return list;
    }

    /**
     * Copies the given items into the backing list instead of keeping the caller's list, then
     * rebinds every row.
     */
    void setList(List<DetailedCommentBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * pos is the size before appending, so with 10 rows and 5 new items the inserted range is
     * positions 10 to 14.
     */
    void addList(List<DetailedCommentBean> list) {
        int pos = this.list.size();
        this.list.addAll(list);
        notifyItemRangeInserted(pos, list.size());
    }

    /**
     * Sends no notify call, so rows that are already bound keep their badge visibility until they
     * are rebound.
     */
    void setNoteUserid(int noteUserid) {
        this.noteUserid = noteUserid;
    }

    /**
     * Appends one bean at the end and announces only that single inserted position.
     */
    void addItem(DetailedCommentBean bean) {
        int pos = list.size();
        list.add(bean);
        notifyItemRangeInserted(pos, 1);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call inflates a fresh row layout that the ViewHolder then caches.
        return new ViewHolder(View.inflate(context, R.layout.zl01xsq_yrpwr_detailed_recy_item2, null));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetailedCommentBean bean = list.get(position);
        // Relative avatar paths are prefixed with the server base URL. When the path is empty the
        // default avatar is shown.
        if (! TextUtils.isEmpty(bean.getCom_comuser_head_pic())) {
            // Any path that contains "http" anywhere is loaded as given, and a failed load falls
            // back to the default avatar.
            GlideApp.with(context)
                    .load(bean.getCom_comuser_head_pic().contains("http") ? bean.getCom_comuser_head_pic() : RetrofitUtil.URL + bean.getCom_comuser_head_pic())
                    .error(R.drawable.zl01xsq_yrpwr_pic_head_default)
                    .centerCrop()
                    .circleCrop()
                    .into(holder.ivDetailedRecyItem2Head);
        } else {
            GlideApp.with(context)
                    .load(R.drawable.zl01xsq_yrpwr_pic_head_default)
                    .centerCrop()
                    .circleCrop()
                    .into(holder.ivDetailedRecyItem2Head);
        }
        holder.tvDetailedRecyItem2Name.setText(bean.getCom_comuser_name());
        // The floor number gets the "楼" suffix.
        holder.tvDetailedRecyItem2Floor.setText(bean.getCom_floor() + "楼");
        // Only the comment author's id is compared here; replies are not checked against
        // noteUserid.
        if (bean.getCom_comuser_id() == noteUserid) {
            holder.tvDetailedRecyItem2Post.setVisibility(View.VISIBLE);
        } else {
            holder.tvDetailedRecyItem2Post.setVisibility(View.GONE);
        }
        // A purely numeric creation time is multiplied by 1000 before formatting, so 1600000000 is
        // passed to DateUtil as 1600000000000; any other text is shown as it is.
        if (StringUtil.isLong(bean.getCom_created())) {
            holder.tvDetailedRecyItem2Date.setText(DateUtil.getTimestampString(Long.parseLong(bean.getCom_created()) * 1000));
        } else {
            holder.tvDetailedRecyItem2Date.setText(bean.getCom_created());
        }

        // Visibility is set in both branches because a recycled row may still hold the state of an
        // earlier comment.
        if (TextUtils.isEmpty(bean.getCom_content())) {
            holder.tvDetailedRecyItem2Content.setVisibility(View.GONE);
        } else {
            holder.tvDetailedRecyItem2Content.setVisibility(View.VISIBLE);
            holder.tvDetailedRecyItem2Content.setText(bean.getCom_content());
        }
        // Only the first picture entry is shown and sized, and a null or empty list hides the
        // image view.
        if (bean.getCom_pic_info() != null && bean.getCom_pic_info().size() > 0) {
            holder.ivDetailedRecyItem2Content.setVisibility(View.VISIBLE);
            // Height divided by width decides the mode: below 1.5 the image fills the available
            // width, otherwise its height is capped at 1.5 times that width.
            double scale = ((double) bean.getCom_pic_info().get(0).getHeight()) / bean.getCom_pic_info().get(0).getWidth();
            // The cast needs the image's parent in the row layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivDetailedRecyItem2Content.getLayoutParams();
            // If the available width (screen width minus 60dp) is 900 px, a 400x300 picture (scale
            // 0.75) gets 900 by 900*300/400 = 675, and a 200x400 picture (scale 2.0) gets height
            // 1350 and width 1350*200/400 = 675, all in integer arithmetic.
            if (scale < 1.5) {
                layoutParams.height = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 60)) * bean.getCom_pic_info().get(0).getHeight() / bean.getCom_pic_info().get(0).getWidth();
                layoutParams.width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 60);
            } else {
                layoutParams.height = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 60)) * 3 / 2;
                layoutParams.width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 60)) * 3 / 2 * bean.getCom_pic_info().get(0).getWidth() / bean.getCom_pic_info().get(0).getHeight();
            }
            // The margin is set again on every bind because the same params object is written back
            // to a recycled view.
            layoutParams.bottomMargin = ScreenUtil.dip2px(context, 8);
            holder.ivDetailedRecyItem2Content.setLayoutParams(layoutParams);
            // The picture URL is loaded as given, with no base-URL prefix, and fades in over 800
            // ms.
            GlideApp.with(context)
                    .load(bean.getCom_pic_info().get(0).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade(800))
                    .into(holder.ivDetailedRecyItem2Content);
        } else {
            holder.ivDetailedRecyItem2Content.setVisibility(View.GONE);
        }
        // Up to three replies are previewed in nested branches, and each branch sets every reply
        // row and the more button explicitly so recycled rows do not keep stale visibility.
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            holder.llDetailedRecyItem2One.setVisibility(View.VISIBLE);
            // The text is built as "name回复name：content", the exact shape getSpannableStringBuilder
            // searches for when colouring.
            holder.tvDetailedRecyItem2One.setText(getSpannableStringBuilder(bean.getChildren().get(0).getCom_comuser_name() + "回复" + bean.getChildren().get(0).getCom_becomuser_name() + "：" + bean.getChildren().get(0).getCom_content()));
            if (StringUtil.isLong(bean.getChildren().get(0).getCom_created())) {
                holder.tvDetailedRecyItem2OneDate.setText(DateUtil.getTimestampString(Long.parseLong(bean.getChildren().get(0).getCom_created()) * 1000));
            } else {
                holder.tvDetailedRecyItem2OneDate.setText(bean.getChildren().get(0).getCom_created());
            }
            if (bean.getChildren().size() > 1) {
                holder.llDetailedRecyItem2Two.setVisibility(View.VISIBLE);
                holder.tvDetailedRecyItem2Two.setText(getSpannableStringBuilder(bean.getChildren().get(1).getCom_comuser_name() + "回复" + bean.getChildren().get(1).getCom_becomuser_name() + "：" + bean.getChildren().get(1).getCom_content()));
                if (StringUtil.isLong(bean.getChildren().get(1).getCom_created())) {
                    holder.tvDetailedRecyItem2TwoDate.setText(DateUtil.getTimestampString(Long.parseLong(bean.getChildren().get(1).getCom_created()) * 1000));
                } else {
                    holder.tvDetailedRecyItem2TwoDate.setText(bean.getChildren().get(1).getCom_created());
                }
                if (bean.getChildren().size() > 2) {
                    holder.llDetailedRecyItem2Three.setVisibility(View.VISIBLE);
                    holder.tvDetailedRecyItem2Three.setText(getSpannableStringBuilder(bean.getChildren().get(2).getCom_comuser_name() + "回复" + bean.getChildren().get(2).getCom_becomuser_name() + "：" + bean.getChildren().get(2).getCom_content()));
                    if (StringUtil.isLong(bean.getChildren().get(2).getCom_created())) {
                        holder.tvDetailedRecyItem2ThreeDate.setText(DateUtil.getTimestampString(Long.parseLong(bean.getChildren().get(2).getCom_created()) * 1000));
                    } else {
                        holder.tvDetailedRecyItem2ThreeDate.setText(bean.getChildren().get(2).getCom_created());
                    }
                    // A fourth reply is never shown inline; instead the more button appears, and
                    // it opens the full thread.
                    if (bean.getChildren().size() > 3) {
                        holder.tvDetailedRecyItem2Btn.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvDetailedRecyItem2Btn.setVisibility(View.GONE);
                    }
                } else {
                    holder.llDetailedRecyItem2Three.setVisibility(View.GONE);
                    holder.tvDetailedRecyItem2Btn.setVisibility(View.GONE);
                }
            } else {
                holder.llDetailedRecyItem2Two.setVisibility(View.GONE);
                holder.llDetailedRecyItem2Three.setVisibility(View.GONE);
                holder.tvDetailedRecyItem2Btn.setVisibility(View.GONE);
            }
        } else {
            holder.llDetailedRecyItem2One.setVisibility(View.GONE);
            holder.llDetailedRecyItem2Two.setVisibility(View.GONE);
            holder.llDetailedRecyItem2Three.setVisibility(View.GONE);
            holder.tvDetailedRecyItem2Btn.setVisibility(View.GONE);
        }
        // Each view stores the position it was bound at, and the handlers read it to index into
        // list; the adapter relies on its own notify calls to rebind rows when positions change.
        holder.llDetailedRecyItem2Name.setTag(R.id.ll_detailed_recy_item2_name, position);
        holder.llDetailedRecyItem2Name.setOnClickListener(this);
        holder.llDetailedRecyItem2Name.setOnLongClickListener(this);
        holder.llDetailedRecyItem2One.setTag(R.id.ll_detailed_recy_item2_name, position);
        holder.llDetailedRecyItem2One.setOnClickListener(this);
        holder.llDetailedRecyItem2One.setOnLongClickListener(this);
        holder.llDetailedRecyItem2Two.setTag(R.id.ll_detailed_recy_item2_name, position);
        holder.llDetailedRecyItem2Two.setOnClickListener(this);
        holder.llDetailedRecyItem2Two.setOnLongClickListener(this);
        holder.llDetailedRecyItem2Three.setTag(R.id.ll_detailed_recy_item2_name, position);
        holder.llDetailedRecyItem2Three.setOnClickListener(this);
        holder.llDetailedRecyItem2Three.setOnLongClickListener(this);
        holder.tvDetailedRecyItem2Btn.setTag(R.id.ll_detailed_recy_item2_name, position);
        holder.tvDetailedRecyItem2Btn.setOnClickListener(this);
        // The picture and the more button get a click listener only, so the long-press dialog
        // opens only from the name row and the three reply rows.
        holder.ivDetailedRecyItem2Content.setTag(R.id.ll_detailed_recy_item2_name, position);
        holder.ivDetailedRecyItem2Content.setOnClickListener(this);
    }

    /**
     * Colours a reply line built as "name回复name：content". It uses the first occurrence of "回复" and
     * the first "：" after it. For example, "A回复B：hi" has "回复" at 1 and "：" at 4. The first name
     * span covers 0 to 2, the "回复" span covers 1 to 3, and the second name span covers 3 to 4.
     */
    private SpannableStringBuilder getSpannableStringBuilder(String content) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        ForegroundColorSpan spanName = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zl01xsq_yrpwr_text_name_blue));
        spannableStringBuilder.setSpan(spanName, 0, content.indexOf("回复") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan spanContent = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zl01xsq_yrpwr_gray_6));
        spannableStringBuilder.setSpan(spanContent, content.indexOf("回复"), content.indexOf("回复") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan spanName2 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zl01xsq_yrpwr_text_name_blue));
        spannableStringBuilder.setSpan(spanName2, content.indexOf("回复") + 2, content.indexOf("：", content.indexOf("回复") + 2), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public void onClick(View v) {
        // Every view registered in onBindViewHolder carries this tag, so the cast to int has a
        // value to read.
        int index = (int) v.getTag(R.id.ll_detailed_recy_item2_name);
        // The more button opens CommentActivity with the whole comment bean, its index in this
        // list and noteUserid.
        if (v.getId() == R.id.tv_detailed_recy_item2_btn) {
            Intent intent = new Intent(context, CommentActivity.class);
            intent.putExtra("commentbean", list.get(index));
            intent.putExtra("commentindex", index);
            intent.putExtra("noteuserid", noteUserid);
            context.startActivity(intent);
        } else if (v.getId() == R.id.iv_detailed_recy_item2_content) {
            Intent intent = new Intent(context, PhotoActivity.class);
            intent.putExtra("imgurl", list.get(index).getCom_pic_info().get(0).getUrl());
            context.startActivity(intent);
        } else {
            // A member id of 0 counts as not logged in; the login screen is then opened through an
            // implicit intent whose action is the package name plus ".usercenter.login".
            if (MainFragment.tmUser.getMember_id() == 0) {
                Intent intent = new Intent(context.getPackageName() + ".usercenter.login");
                context.startActivity(intent);
            } else {
                if (listener != null) {
                    // childIndex is -1 for the top-level comment and 0, 1 or 2 for the matching
                    // previewed reply row.
                    if (v.getId() == R.id.ll_detailed_recy_item2_name) {
                        listener.onClick(list.get(index), index, -1);
                    } else if (v.getId() == R.id.ll_detailed_recy_item2_one) {
                        listener.onClick(list.get(index), index, 0);
                    } else if (v.getId() == R.id.ll_detailed_recy_item2_two) {
                        listener.onClick(list.get(index), index, 1);
                    } else if (v.getId() == R.id.ll_detailed_recy_item2_three) {
                        listener.onClick(list.get(index), index, 2);
                    }
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long presses come only from the name row and the three reply rows, so position and
        // viewId always refer to one of those four.
        final int position = (int) v.getTag(R.id.ll_detailed_recy_item2_name);
        // id of the long-pressed row, decides which text is copied
        final int viewId = v.getId();
        // A new dialog is built on every long press; both of its actions dismiss it once they have
        // finished.
        final Dialog myDialog = new Dialog(context, R.style.zl01xsq_yrpwr_dialog_load);
        myDialog.setContentView(R.layout.zl01xsq_yrpwr_detailed_dialog);
        TextView tvDetailedDialogCopy = myDialog.findViewById(R.id.tv_detailed_dialog_copy);
        TextView tvDetailedDialogReport = myDialog.findViewById(R.id.tv_detailed_dialog_report);

        tvDetailedDialogCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The name row copies the top-level comment text, and reply row N copies
                // children[N]'s text, which matches the order used in onBindViewHolder.
                if (viewId == R.id.ll_detailed_recy_item2_name) {
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(list.get(position).getCom_content());
                } else if (viewId == R.id.ll_detailed_recy_item2_one) {
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(list.get(position).getChildren().get(0).getCom_content());
                } else if (viewId == R.id.ll_detailed_recy_item2_two) {
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(list.get(position).getChildren().get(1).getCom_content());
                } else if (viewId == R.id.ll_detailed_recy_item2_three) {
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(list.get(position).getChildren().get(2).getCom_content());
                }
                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                myDialog.dismiss();
            }
        });

        tvDetailedDialogReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportActivity.class);
                // The report always carries the note id of the top-level comment, even when the
                // long-pressed row was a reply.
                intent.putExtra("noteid", list.get(position).getCom_note_id());
                context.startActivity(intent);
                myDialog.dismiss();
            }
        });
        myDialog.show();
        // Consumed, so the click handler does not also open a dialog.
        return true;
    }

    /**
     * Looks up every child view once when the row is created, so binding avoids repeated
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llDetailedRecyItem2Name;
        private ImageView ivDetailedRecyItem2Head;
        private TextView tvDetailedRecyItem2Name;
        private TextView tvDetailedRecyItem2Post;
        private TextView tvDetailedRecyItem2Floor;
        private TextView tvDetailedRecyItem2Date;
        private TextView tvDetailedRecyItem2Content;
        private ImageView ivDetailedRecyItem2Content;
        private LinearLayout llDetailedRecyItem2One;
        private TextView tvDetailedRecyItem2One;
        private TextView tvDetailedRecyItem2OneDate;
        private LinearLayout llDetailedRecyItem2Two;
        private TextView tvDetailedRecyItem2Two;
        private TextView tvDetailedRecyItem2TwoDate;
        private LinearLayout llDetailedRecyItem2Three;
        private TextView tvDetailedRecyItem2Three;
        private TextView tvDetailedRecyItem2ThreeDate;
        private TextView tvDetailedRecyItem2Btn;

        ViewHolder(View itemView) {
            super(itemView);
            ivDetailedRecyItem2Head = itemView.findViewById(R.id.iv_detailed_recy_item2_head);
            tvDetailedRecyItem2Name = itemView.findViewById(R.id.tv_detailed_recy_item2_name);
            tvDetailedRecyItem2Post = itemView.findViewById(R.id.tv_detailed_recy_item2_post);
            tvDetailedRecyItem2Floor = itemView.findViewById(R.id.tv_detailed_recy_item2_floor);
            tvDetailedRecyItem2Date = itemView.findViewById(R.id.tv_detailed_recy_item2_date);
            tvDetailedRecyItem2Content = itemView.findViewById(R.id.tv_detailed_recy_item2_content);
            ivDetailedRecyItem2Content = itemView.findViewById(R.id.iv_detailed_recy_item2_content);
            tvDetailedRecyItem2One = itemView.findViewById(R.id.tv_detailed_recy_item2_one);
            tvDetailedRecyItem2OneDate = itemView.findViewById(R.id.tv_detailed_recy_item2_one_date);
            llDetailedRecyItem2One = itemView.findViewById(R.id.ll_detailed_recy_item2_one);
            tvDetailedRecyItem2Two = itemView.findViewById(R.id.tv_detailed_recy_item2_two);
            tvDetailedRecyItem2TwoDate = itemView.findViewById(R.id.tv_detailed_recy_item2_two_date);
            llDetailedRecyItem2Two = itemView.findViewById(R.id.ll_detailed_recy_item2_two);
            tvDetailedRecyItem2Three = itemView.findViewById(R.id.tv_detailed_recy_item2_three);
            tvDetailedRecyItem2ThreeDate = itemView.findViewById(R.id.tv_detailed_recy_item2_three_date);
            llDetailedRecyItem2Three = itemView.findViewById(R.id.ll_detailed_recy_item2_three);
            tvDetailedRecyItem2Btn = itemView.findViewById(R.id.tv_detailed_recy_item2_btn);
            llDetailedRecyItem2Name = itemView.findViewById(R.id.ll_detailed_recy_item2_name);
        }
    }

    /**
     * Receives the bean for the tapped row, its adapter index and the childIndex described in
     * onClick.
     */
    interface OnClickListener {
        void onClick(DetailedCommentBean bean, int index, int childIndex);
    }

    /**
     * Replaces any earlier listener; passing null stops name and reply clicks from being
     * forwarded.
     */
    void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
