/*
 * Shows a list of comments, each with avatar, author name, time and text. Text that answers
 * another user starts with a colored "回复@name:" prefix, followed by content parsed for emoticons.
 * Rows are replaced wholesale through addList or removed one at a time through removeComment. Each
 * holder keeps the comment last bound to it, so its buttons act on that comment: the reply button
 * passes the comment id to the ReplyCallBack, and the close icon opens ReportPop with the report
 * listener and that comment.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicCommentResp;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.view.pop.ReportPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Backing list owned by the adapter. addList copies into it rather than keeping the caller's
     * list, so later changes to that list do not reach the view.
     */
    private List<MicCommentResp> micCommentResps = new ArrayList<>();
    private ReplyCallBack replyCallBack;
    private ReportPop.OnReportListener<MicCommentResp> onReportListener;
    /**
     * Emoticon parser built with two resolver factories in the constructor and shared by every
     * row.
     */
    private XEmoticon xEmoticon;

    public CommentAdapter() {
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();

    }

    public void setReplyCallBack(ReplyCallBack reply) {
        replyCallBack = reply;
    }

    public void setOnReportListener(ReportPop.OnReportListener<MicCommentResp> onReportListener) {
        this.onReportListener = onReportListener;
    }

    /**
     * Finds the first element equal to the argument by equals and animates only that row away. A
     * null argument, or one not in the list, leaves everything unchanged.
     */
    public void removeComment(MicCommentResp micCommentResp) {
        if (micCommentResps != null && micCommentResp != null) {
            int index = micCommentResps.indexOf(micCommentResp);
            if (index != -1) {
                micCommentResps.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_comment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        MicCommentResp info = micCommentResps.get(position);
        holder.items = info;
        //显示头像
        GlideUtils.loadHeadImage(holder.itemView.getContext(), info.getHead_pic(), holder.userHead);
        holder.tvUser.setText(info.getMember_name());
        // Clears text left from a recycled row, because the reply branch builds the text with
        // append rather than setText.
        holder.tvComment.setText(null);
        //显示评论内容
        if (!TextUtils.isEmpty(info.getObject_name())) {
            String name = "回复@" + info.getObject_name() + ":";
            SpannableString ss = new SpannableString(name);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4D65B3"));
            // The span runs from index 2 to name length plus 4, covering the "@", the name and the
            // colon but not "回复". For name "Tom", the string "回复@Tom:" has 7 chars and the span is
            // [2, 7).
            ss.setSpan(foregroundColorSpan, 2, info.getObject_name().length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvComment.append(ss);
            // Content is parsed into a CharSequence sized to the row's font height, so emoticon
            // images match the text, and is then appended after the colored prefix.
            CharSequence commentMsg = xEmoticon.parserContent(holder.itemView.getContext(), info.getContent(), getFontHeight(holder.tvComment));
            holder.tvComment.append(commentMsg);
        } else {
            // Without a reply target, the library writes the content straight into the view.
            xEmoticon.displayEmoticon(holder.tvComment, info.getContent());
        }
        holder.commentTime.setText(info.getCreate_time());
    }

    @Override
    public int getItemCount() {
        return micCommentResps.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        private ImageView userHead;
        private TextView tvUser;
        private TextView tvComment;
        private TextView commentTime;
        private MicCommentResp items;
        private TextView commentReply;

        public CommentViewHolder(View itemView) {
            super(itemView);
            userHead = itemView.findViewById(R.id.user_head);
            tvUser = itemView.findViewById(R.id.tv_user);
            tvComment = itemView.findViewById(R.id.tv_comment);
            commentTime = itemView.findViewById(R.id.comment_time);
            commentReply = itemView.findViewById(R.id.comment_reply);
            View ivClose = itemView.findViewById(R.id.iv_close);
            // items is set in onBindViewHolder, so the click acts on whatever comment the holder
            // last displayed.
            commentReply.setOnClickListener(v -> {
                if (replyCallBack != null) {
                    replyCallBack.onReply(items.getComment_id());
                }
            });
            ivClose.setOnClickListener(v -> ReportPop.show(v, CommentAdapter.this.onReportListener, items));
        }
    }

    /**
     * 计算文本控件的字体高度
     *
     * @param textView 文本控件
     * @return 高度
     */
    private int getFontHeight(TextView textView) {
        // A fresh Paint with the view's text size measures one line. Bottom minus top spans the
        // full glyph box, and ceil rounds up, so top -20.3 and bottom 5.2 give a height of 26.
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * Replaces all rows with copies of the given comments. A null list makes addAll throw after
     * the old rows have already been cleared.
     */
    public void addList(List<MicCommentResp> list) {
        micCommentResps.clear();
        micCommentResps.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Receives the comment id of the row whose reply button was tapped.
     */
    public interface ReplyCallBack {

        void onReply(long commentId);

    }

}
