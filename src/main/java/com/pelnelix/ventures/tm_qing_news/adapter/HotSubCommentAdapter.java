/*
 * Shows the replies under one hot comment, with each row showing the nickname and the text joined
 * by a full-width colon. The parent row checks needUpdate against the new replies, and only when
 * it returns true does it call setDatas and then redraw. setDatas itself never notifies.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.HotComment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 功能:   子评论列表适配器
 */
public class HotSubCommentAdapter extends RecyclerView.Adapter<HotSubCommentAdapter.ViewHolder> {

    private final List<HotComment> mDatas = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tm_qing_news_item_hot_comment_sub, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HotComment item = mDatas.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * True when the current list is empty, the sizes differ, or some new reply is missing from the
     * current list by HotComment equality; for example, current [a, b] and new [a, c] have equal
     * sizes but containsAll fails, so the result is true. An empty current list always reports a
     * change, even against an empty new list.
     */
    public boolean needUpdate(List<HotComment> datas) {
        return mDatas.size() <= 0 || mDatas.size() != datas.size() || !mDatas.containsAll(datas);
    }

    /**
     * A null list is ignored and the old replies stay; otherwise the list is fully replaced, and
     * the caller must notify.
     */
    public void setDatas(List<HotComment> children) {
        if (children != null) {
            mDatas.clear();
            mDatas.addAll(children);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvComment;          //用户名 + 评论内容

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvComment = itemView.findViewById(R.id.tv_comment);
        }

        @SuppressLint("DefaultLocale")
        private void bind(HotComment data) {
            // Produces "nickname：content"; a null field is printed as "null" by String.format.
            String format = String.format(Locale.CHINESE, "%s：%s", data.memberNickname, data.commentContent);
            tvComment.setText(format);
        }
    }

}
