/*
 * Lists hot comments, each row showing the commenter's avatar and name, the original article
 * title, the comment text, a like count and a nested list of replies. Every row's reply list is a
 * HotSubCommentAdapter inside its own RecyclerView, and all of them draw from one view pool owned
 * by the outer adapter. Taps on the comment, share and like controls go to one listener that can
 * be replaced at any time. Taps on the row open the article as a web page or a picture set,
 * depending on its type. clear and setData change the data without notifying, so callers must
 * refresh the adapter themselves.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.HotComment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 功能:   热评列表适配器
 */
public class HotCommentListAdapter extends RecyclerView.Adapter<HotCommentListAdapter.ViewHolder> {

    /**
     * Appended to by setData and emptied only by clear.
     */
    private final List<HotComment> mDatas = new ArrayList<>();

    /**
     * Shared by every nested reply list so that reply rows can be reused across different comment
     * rows.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tm_qing_news_item_list_hot_comment, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HotComment comment = mDatas.get(position);
        holder.bind(comment);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Does not notify; the list on screen goes out of step until the caller refreshes.
     */
    public void clear() {
        mDatas.clear();
    }

    /**
     * Appends rather than replaces, so callers call clear first to reload; a null or empty list is
     * ignored, and no change is notified.
     */
    public void setData(List<HotComment> datas) {
        if (datas != null && !datas.isEmpty()) {
            mDatas.addAll(datas);
        }
    }

    /**
     * Uses HotComment equality, and gives -1 when the item is absent.
     */
    public int indexOf(HotComment item) {
        return mDatas.indexOf(item);
    }

    /**
     * Non-static so its listeners and nested list can reach the adapter's listener and shared
     * pool.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvOriginal;         //原文标题文本
        private final ImageView imvHead;          //用户头像
        private final TextView tvName;             //用户名
        private final TextView tvContent;          //评论内容
        private final TextView tvLikeNum;          //评论点赞数
        private final HotSubCommentAdapter adapter;

        private HotComment mItem;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            tvOriginal = itemView.findViewById(R.id.original);
            imvHead = itemView.findViewById(R.id.imv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            ImageView ivShare = itemView.findViewById(R.id.iv_share);
            ImageView ivComment = itemView.findViewById(R.id.iv_comment);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            RecyclerView subRv = itemView.findViewById(R.id.sub_rv);

            // Type 1 opens the article as a web page and type 2 as a picture set; any other type
            // ignores the tap.
            itemView.setOnClickListener((v) -> {
                if (mItem.type == 1) {
                    NavigateUtils.navigate2H5(context, mItem.informationTitle, null, mItem.h5Url, mItem.thumbnail, (int) mItem.informationId);
                } else if (mItem.type == 2) {
                    NavigateUtils.navigate2Pic(context, (int) mItem.informationId, 1, mItem.informationTitle);
                }
            });

            ivComment.setOnClickListener((v) -> {
                // The listener is read at tap time, so one set after the rows were bound still
                // receives taps; with none set, taps are ignored.
                if (onHotCommentListener != null) {
                    onHotCommentListener.onClickComment(mItem);
                }
            });

            ivShare.setOnClickListener((v) -> {
                if (onHotCommentListener != null) {
                    onHotCommentListener.onClickShare(mItem);
                }
            });

            tvLikeNum.setOnClickListener((v) -> {
                if (onHotCommentListener != null) {
                    onHotCommentListener.onClickLike(mItem);
                }
            });

            // Each row owns its reply adapter for its whole life; bind only swaps that adapter's
            // data.
            adapter = new HotSubCommentAdapter();
            subRv.setLayoutManager(new LinearLayoutManager(context));
            subRv.setRecycledViewPool(recycledViewPool);
            subRv.setAdapter(adapter);
        }

        @SuppressLint("DefaultLocale")
        private void bind(HotComment data) {
            // Stored before the null check, so the listeners always see the item from the latest
            // bind.
            this.mItem = data;

            if (data == null) {
                return;
            }

            GlideApp.with(imvHead).load(data.headPic)
                    .placeholder(R.mipmap.tm_qing_news_default_head)
                    .transform(new CropCircleTransformation())
                    .into(imvHead);
            // The article title is placed into a localized format string resource rather than
            // shown on its own.
            tvOriginal.setText(String.format(Locale.CHINESE, itemView.getContext().getResources().getString(R.string.tm_qing_news_yuanwen_txt), data.informationTitle));
            tvName.setText(data.memberNickname);
            tvContent.setText(data.commentContent);
            tvLikeNum.setText(String.valueOf(data.likeCount));

            Drawable drawable;
            // A positive likeId marks the comment as liked by the user and selects the liked color
            // and icon; zero or negative selects the plain ones.
            if (data.likeId > 0) {
                tvLikeNum.setTextColor(Color.parseColor("#d81e06"));
                drawable = tvLikeNum.getContext().getDrawable(R.drawable.tm_qing_news_hot_liked);
            } else {
                tvLikeNum.setTextColor(Color.parseColor("#999999"));
                drawable = tvLikeNum.getContext().getDrawable(R.drawable.tm_qing_news_hot_like);
            }

            tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    null,
                    null,
                    null);

            // Null children are treated as an empty list, and the reply list is reset and redrawn
            // only when needUpdate sees a change, which avoids reloading on every scroll.
            if (adapter.needUpdate(data.children == null ? new ArrayList<>() : data.children)) {
                adapter.setDatas(data.children == null ? new ArrayList<>() : data.children);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private OnHotCommentListener onHotCommentListener;

    public void setOnHotCommentListener(OnHotCommentListener listener) {
        this.onHotCommentListener = listener;
    }

    /**
     * Receives the comment of the row that was tapped; any method may get a null comment if that
     * row was bound with null.
     */
    public interface OnHotCommentListener {

        /**
         * 点击评论
         *
         * @param item
         */
        void onClickComment(HotComment item);

        /**
         * 点击分享
         *
         * @param item
         */
        void onClickShare(HotComment item);

        /**
         * 点击点赞
         *
         * @param item
         */
        void onClickLike(HotComment item);
    }
}
