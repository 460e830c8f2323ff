/*
 * Renders comment notifications, each row showing the commenter's avatar and name, the formatted
 * time, the comment text and the title of what was commented on. The list is the caller's own
 * object, taken in the constructor, so the owner changes it and then notifies the adapter.
 * onBindViewHolder passes the bean at each position to bind, which fills the row. A row tap opens
 * the page described by the bean's androidInfo.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.server.bean.CommentMessageBean;
import com.pelnelix.ventures.usercenter.utils.DateUtil;
import com.pelnelix.ventures.usercenter.utils.JumpUtil;
import com.pelnelix.ventures.widget.textview.TMTextView;

import java.util.List;

public class CommentMessageAdapter extends RecyclerView.Adapter<CommentMessageAdapter.CommentMessageViewHolder> {
    /**
     * A null list gives zero rows from getItemCount.
     */
    private final List<CommentMessageBean> messageBeans;
    private final Context context;

    public CommentMessageAdapter(Context context, List<CommentMessageBean> messageBeans) {
        this.context = context;
        this.messageBeans = messageBeans;
    }

    @Override
    public CommentMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_message, parent, false);
        return new CommentMessageViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentMessageViewHolder holder, int position) {
        CommentMessageBean messageBean = messageBeans.get(position);
        bind(holder, messageBean);
    }

    @Override
    public int getItemCount() {
        return messageBeans == null ? 0 : messageBeans.size();
    }

    public void bind(CommentMessageViewHolder holder, CommentMessageBean item){
        holder.tvUserName.setText(item.getUserName());
        holder.tvCreateTime.setText(DateUtil.getTimeStr(item.getCreateTime()));

        holder.tvContent.setText(item.getCon());
        // A comment with no parent content puts the title in the main title view and hides the
        // reply block. A reply clears the main title and shows the title inside the reply block
        // instead. Each branch resets the other view, so recycled rows keep no stale text.
        if (TextUtils.isEmpty(item.getParentCon())) {
            holder.tvTitle.setText(item.getTitle());
            holder.llReplyTitle.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setText(null);
            holder.tvReplyTitle.setText(item.getTitle());
            holder.llReplyTitle.setVisibility(View.VISIBLE);
        }

        // The corner radius is 90dp converted to pixels, which turns the avatar fully round
        // whenever the image is no larger than 180dp on a side. A failed load falls back to the
        // default head icon.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.icon_head_default)
                .transform(new RoundedCorners(TMDensity.dipToPx(context, 90)))
                .error(R.drawable.icon_head_default);

        GlideApp.with(context)
                .load(item.getHeadPic())
                .apply(options)
                .into(holder.ivAvatar);

        // Rows whose androidInfo is empty do nothing on tap. Otherwise JumpUtil picks the
        // destination from that string.
        holder.itemView.setOnClickListener(view -> {
            String androidInfo = item.getAndroidInfo();
            if (TextUtils.isEmpty(androidInfo)) {
                return;
            }

            JumpUtil.gotoNewPage(context, androidInfo);
        });
    }

    static class CommentMessageViewHolder extends RecyclerView.ViewHolder {
        private final TMTextView tvUserName;
        private final TMTextView tvCreateTime;
        private final TMTextView tvTitle;
        private final TMTextView tvReplyTitle;
        private final TMTextView tvContent;
        private final ImageView ivAvatar;
        private LinearLayout llReplyTitle;

        public CommentMessageViewHolder(View itemView) {
            super(itemView);

            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvReplyTitle = itemView.findViewById(R.id.tv_reply_tile);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            llReplyTitle = itemView.findViewById(R.id.ll_reply_title);
        }
    }
}
