/*
 * Backs the reply list. It holds the replies and renders each as "name 回复 target：content", with
 * coloured names and a formatted time. Taps go to a listener set by the presenter, and long
 * presses open a copy-and-report dialog. setList, addList and addItem change the list and notify
 * the matching range, while getList hands out the same list object, which the presenter edits
 * directly. Each row stores its position as a view tag that the click handlers read back, so a tag
 * is only current after its row has been rebound.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.comment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedCommentBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.report.ReportActivity;
import com.tm.zl01xsq_yrpwrmodule.utils.DateUtil;
import com.tm.zl01xsq_yrpwrmodule.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Used to inflate rows, resolve colours, build dialogs, reach the clipboard and start the
     * report screen.
     */
    private Context context;

    private List<DetailedCommentBean.ChildrenBean> list;

    RecyAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    List<DetailedCommentBean.ChildrenBean> getList() {
        return list;
    }

    /**
     * Copies the items into the existing list instead of keeping l, so the list object returned by
     * getList stays the one shown.
     */
    void setList(List<DetailedCommentBean.ChildrenBean> l) {
        list.clear();
        list.addAll(l);
        notifyDataSetChanged();
    }

    void addList(List<DetailedCommentBean.ChildrenBean> l) {
        // The insert starts at the old size; for example, 20 rows plus a page of 20 notify the
        // range from 20 with count 20.
        int index = list.size();
        list.addAll(l);
        notifyItemRangeInserted(index, l.size());
    }

    void addItem (DetailedCommentBean.ChildrenBean childrenBean) {
        int index = list.size();
        list.add(childrenBean);
        notifyItemRangeInserted(index, 1);
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.zl01xsq_yrpwr_comment_recy_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyAdapter.ViewHolder viewHolder, int i) {
        DetailedCommentBean.ChildrenBean bean = list.get(i);
        viewHolder.tvCommentRecyItemContent.setText(getSpannableStringBuilder(bean.getCom_comuser_name() + "回复" +
                bean.getCom_becomuser_name() + "：" + bean.getCom_content()));
        // A numeric com_created is read as seconds and multiplied by 1000 to get milliseconds; any
        // other value is shown unchanged.
        if (StringUtil.isLong(bean.getCom_created())) {
            viewHolder.tvCommentRecyItemDate.setText(DateUtil.getTimestampString(Long.parseLong(bean.getCom_created()) * 1000));
        } else {
            viewHolder.tvCommentRecyItemDate.setText(bean.getCom_created());
        }
        // The row position is stored under the layout's own id, and onClick and onLongClick read
        // it back from there.
        viewHolder.llCommentRecyItem.setTag(R.id.ll_comment_recy_item, i);
        viewHolder.llCommentRecyItem.setOnClickListener(this);
        viewHolder.llCommentRecyItem.setOnLongClickListener(this);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCommentRecyItemContent;
        private TextView tvCommentRecyItemDate;
        private LinearLayout llCommentRecyItem;

        ViewHolder(View view) {
            super(view);
            tvCommentRecyItemContent = view.findViewById(R.id.tv_comment_recy_item_content);
            tvCommentRecyItemDate = view.findViewById(R.id.tv_comment_recy_item_date);
            llCommentRecyItem = view.findViewById(R.id.ll_comment_recy_item);
        }
    }

    /**
     * Span positions come from the first 回复 in the text, so a name containing 回复 shifts them. For
     * "Ann回复Bo：hi", 回复 is at index 3, giving blue over 0–4, gray over 3–5, and blue from 5 to the
     * colon at 7.
     */
    private SpannableStringBuilder getSpannableStringBuilder(String string) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zl01xsq_yrpwr_text_name_blue));
        builder.setSpan(blueSpan, 0, string.indexOf("回复") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zl01xsq_yrpwr_gray_6));
        builder.setSpan(graySpan, string.indexOf("回复"), string.indexOf("回复") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zl01xsq_yrpwr_text_name_blue));
        // Colours the target name up to the first full-width colon after 回复.
        builder.setSpan(blueSpan1, string.indexOf("回复") + 2, string.indexOf("：", string.indexOf("回复") + 2), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Receives the tapped reply and the position taken from its row tag.
     */
    interface OnClickListener {
        void onClick(DetailedCommentBean.ChildrenBean bean, int position);
    }

    private OnClickListener listener;

    void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // A tap with no listener set is ignored.
        int i = (int) view.getTag(R.id.ll_comment_recy_item);
        if (null != listener) listener.onClick(list.get(i), i);
    }

    /**
     * Shows copy and report options; the long press is consumed, so no click follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        // Both dialog actions read list.get(i) when they are tapped, not when the dialog opens.
        int i = (int) view.getTag(R.id.ll_comment_recy_item);
        final Dialog myDialog = new Dialog(context, R.style.zl01xsq_yrpwr_dialog_load);
        myDialog.setContentView(R.layout.zl01xsq_yrpwr_detailed_dialog);
        TextView tvCopy = myDialog.findViewById(R.id.tv_detailed_dialog_copy);
        TextView tvReport = myDialog.findViewById(R.id.tv_detailed_dialog_report);
        tvCopy.setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies only the reply text, without the names.
            cm.setText(list.get(i).getCom_content());
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
            myDialog.dismiss();
        });
        tvReport.setOnClickListener(v -> {
            Intent intent = new Intent(context, ReportActivity.class);
            // The report screen receives the reply's note id under the "noteid" extra.
            intent.putExtra("noteid", list.get(i).getCom_note_id());
            context.startActivity(intent);
            myDialog.dismiss();
        });
        myDialog.show();
        return true;
    }
}
