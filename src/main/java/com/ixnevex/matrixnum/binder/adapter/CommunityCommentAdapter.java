/*
 * Lists community comments as rows of author names and emoticon-parsed text, replacing all rows
 * through addList. A comment with an object name shows two names and the reply label. One without
 * an object name shows only the member name, with the extra name and the label hidden. Tapping a
 * row reports the bound comment's id and member name to the CommentCallBack given at construction.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 微社区评论列表
 */
public class CommunityCommentAdapter extends RecyclerView.Adapter<CommunityCommentAdapter.CommentViewHolder> {

    private List<MicInfos.Comments> comments = new ArrayList<>();
    private CommentCallBack commentCallBack;
    private XEmoticon xEmoticon;

    /**
     * The callback is invoked on every row click without a null check, so a non-null callback must
     * be passed.
     */
    public CommunityCommentAdapter(CommentCallBack callBack) {
        this.commentCallBack = callBack;
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_community_comment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        MicInfos.Comments commentItem = comments.get(position);
        holder.items = commentItem;
        // Both branches set visibility explicitly, so a recycled row never keeps the other
        // branch's state.
        if (!TextUtils.isEmpty(commentItem.objectName)) {
            holder.commentUser.setText(commentItem.memberName);
            // In this branch userFirst holds the object name and commentUser the member name; in
            // the other branch userFirst holds the member name.
            holder.userFirst.setText(commentItem.objectName);
            xEmoticon.displayEmoticon(holder.commentMsg, commentItem.content);
            holder.commentUser.setVisibility(View.VISIBLE);
            holder.reply.setVisibility(View.VISIBLE);
        } else {
            holder.userFirst.setText(commentItem.memberName);
            xEmoticon.displayEmoticon(holder.commentMsg, commentItem.content);
            holder.commentUser.setVisibility(View.GONE);
            holder.reply.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Copies the given comments into the adapter's own list and redraws all rows.
     */
    public void addList(List<MicInfos.Comments> list) {
        comments.clear();
        comments.addAll(list);
        notifyDataSetChanged();
    }

    public interface CommentCallBack {

        /**
         * Receives the id and member name of the tapped comment.
         */
        void onComments(long commentId, String memberName);

    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView commentUser;
        private TextView commentMsg;
        private TextView reply;
        private TextView userFirst;
        private MicInfos.Comments items;

        public CommentViewHolder(View itemView) {
            super(itemView);
            commentUser = itemView.findViewById(R.id.comment_user);
            commentMsg = itemView.findViewById(R.id.comment_msg);
            reply = itemView.findViewById(R.id.reply);
            userFirst = itemView.findViewById(R.id.comment_user_first);
            // items is the comment most recently bound to this holder.
            itemView.setOnClickListener(v -> commentCallBack.onComments(items.commentId, items.memberName));
        }
    }

}
