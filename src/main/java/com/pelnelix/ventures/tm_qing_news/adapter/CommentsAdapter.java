/*
 * Shows a list of comments and reports reply, like, delete and report actions to listeners set by
 * the caller. setData replaces or appends comments. onBindViewHolder stores the comment and its
 * position in the holder, then fills name, emoticon-rendered content, date, an optional reply
 * count, avatar, like state and delete-button visibility. The ViewHolder constructor captures the
 * listeners that are set at creation time, so the setters must run before the list creates its
 * holders. Click handlers read the holder's item and position fields as they were at the last
 * bind.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Comment;
import com.pelnelix.ventures.tm_qing_news.widget.pop.ReportPop;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName CommentsAdapter
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    /**
     * Created in the constructor and never replaced, so it is never null.
     */
    private List<Comment> data;
    //为1时显示回复数
    private int type;
    /**
     * Passed to each ViewHolder when it is created; changing a listener later affects only holders
     * created afterwards.
     */
    private OnItemClickListener<Comment> replyClickListener;
    private OnItemClickListener<Comment> likeClickListener;
    private OnItemClickListener<Comment> delteCommentListener;
    private ReportPop.OnReportListener<Comment> onReportListener;
    /**
     * Compared with infoMatrixId in onBindViewHolder to decide whether every comment can be
     * deleted.
     */
    private int matrixId;
    private int infoMatrixId;

    public void setMatrixId(int matrixId) {
        this.matrixId = matrixId;
    }

    public void setMatrixComeIn(int infoMatrixId) {
        this.infoMatrixId = infoMatrixId;
    }

    /**
     * Built once with two resolver factories and reused for every bound row.
     */
    private final XEmoticon xEmoticon;

    public CommentsAdapter(int type) {
        this.type = type;
        data = new ArrayList<>();
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
    }

    /**
     * Without isLoadMore the list is cleared first, so a null or empty page with isLoadMore false
     * empties the list. Every call refreshes all rows.
     */
    public void setData(List<Comment> comments, boolean isLoadMore) {
        if (!isLoadMore) {
            data.clear();
        }
        if (comments != null && !comments.isEmpty()) {
            data.addAll(comments);
        }
        notifyDataSetChanged();
    }

    public void setReplyClickListener(OnItemClickListener<Comment> replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    public void setLikeClickListener(OnItemClickListener<Comment> likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    public void setDeleteCommentListener(OnItemClickListener<Comment> delteCommentListener) {
        this.delteCommentListener = delteCommentListener;
    }

    public void setOnReportListener(ReportPop.OnReportListener<Comment> onReportListener) {
        this.onReportListener = onReportListener;
    }

    @NonNull
    @Override
    public CommentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_comments_item, parent, false);
        return new ViewHolder(itemView, replyClickListener, likeClickListener, delteCommentListener, onReportListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentsAdapter.ViewHolder holder, int position) {
        Comment comment = data.get(position);
        holder.item = comment;
        // The listeners in ViewHolder report this stored position, not a value read at click time.
        holder.position = holder.getAdapterPosition();
        holder.tvName.setText(comment.nickname);
        xEmoticon.displayEmoticon(holder.tvContent, comment.content);
        holder.tvDate.setText(comment.commentTime);
        if (type == 1) {
            // Appends the count directly to the label, so label "R" with childCount 3 shows "R3".
            holder.replyNum.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_comment_reply) + comment.childCount);
            holder.replyNum.setVisibility(View.VISIBLE);
        } else {
            holder.replyNum.setVisibility(View.GONE);
        }
        GlideApp.with(holder.ivmHead).load(comment.headPic).placeholder(R.mipmap.tm_qing_news_default_head).transform(new CropCircleTransformation()).into(holder.ivmHead);

        holder.startNum.setText(String.valueOf(comment.likeCount));
        // A non-zero likeId marks the comment as liked and selects the red icon.
        setLike(holder.startNum,comment.likeId != 0);
        // With infoMatrixId above 0, every comment shows delete when matrixId equals infoMatrixId,
        // and otherwise only the current user's own comments do. With infoMatrixId of 0 or less,
        // only the user's own comments show it.
        if(infoMatrixId>0){

                if(infoMatrixId==matrixId||ServerConfig.getUserId(holder.itemView.getContext())==comment.memberId){
                    holder.delet.setVisibility(View.VISIBLE);
                }else {
                    holder.delet.setVisibility(View.GONE);
                }

        }else {
            if(ServerConfig.getUserId(holder.itemView.getContext())==comment.memberId){
                holder.delet.setVisibility(View.VISIBLE);
            }else {
                holder.delet.setVisibility(View.GONE);
            }
        }

    }




    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivmHead;
        private TextView tvName, tvContent, tvDate,replyNum,startNum,delet;
        private Comment item;
        private int position;

        ViewHolder(@NonNull View itemView, OnItemClickListener<Comment> replyClickListener, OnItemClickListener<Comment> likeClickListener, OnItemClickListener<Comment> delteCommentListener, ReportPop.OnReportListener<Comment> onReportListener) {
            super(itemView);
            ivmHead = itemView.findViewById(R.id.ivm_head);
            tvName = itemView.findViewById(R.id.name);
            tvContent = itemView.findViewById(R.id.content);
            tvDate = itemView.findViewById(R.id.date);
            replyNum = itemView.findViewById(R.id.reply_num);
            startNum = itemView.findViewById(R.id.star_num);
            delet = itemView.findViewById(R.id.delet);
            View close = itemView.findViewById(R.id.iv_close);

            // item and position are read when the click happens, so the handler always acts on the
            // last bound comment.
            replyNum.setOnClickListener(l->{
                if (replyClickListener != null) {
                    replyClickListener.onItemClick(replyNum, item, position);
                }
            });
            startNum.setOnClickListener(l->{
                if (likeClickListener != null) {
                    TMUser tmUser = TMSharedPUtil.getTMUser(itemView.getContext());
                    // The count and icon are updated immediately only for a logged-in member
                    // (member_id above 0): likeCount 4 with likeId 0 shows 5 and the red icon.
                    // item itself is not changed, and the listener is called whether or not the
                    // user is logged in.
                    if(null != tmUser && tmUser.getMember_id() > 0) {
                        if(item.likeId == 0){
                            startNum.setText(String.valueOf(item.likeCount + 1));
                        } else {
                            startNum.setText(String.valueOf(item.likeCount - 1));
                        }
                        setLike(startNum,item.likeId == 0);
                    }
                    likeClickListener.onItemClick(startNum, item, position);
                }
            });

            delet.setOnClickListener(l->{
                if(delteCommentListener!=null){
                    delteCommentListener.onItemClick(startNum, item, position);
                }
            });

            // The report popup is anchored at the tapped close icon and receives the row's current
            // comment.
            close.setOnClickListener(l->{
                ReportPop.show(l,onReportListener,item);
            });

        }
    }


    /**
     * Finds the comment by equals and removes only the first match, then animates just that row.
     */
    public void removeComment(Comment comment) {
        if (data != null && comment != null) {
            int position = data.indexOf(comment);
            if (position != -1) {
                data.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Replaces only the left compound drawable and keeps the top, right and bottom drawables
     * already on the view (array indexes 1 to 3).
     */
    private static void setLike(TextView startNum, boolean isLike) {
            Drawable drawable = isLike ? startNum.getContext().getDrawable(R.mipmap.tm_qing_news_comment_like_red) : startNum.getContext().getDrawable(R.mipmap.tm_qing_news_comment_like);
            startNum.setCompoundDrawablesWithIntrinsicBounds(drawable, startNum.getCompoundDrawables()[1], startNum.getCompoundDrawables()[2], startNum.getCompoundDrawables()[3]);
    }
}
