/*
 * Shows a plate of hot comments as a titled CommentFlipper that cycles through the plate's
 * serviceLists entries. The holder keeps the plate name from the latest bind, so tapping anywhere
 * on the row opens HotCommentListActivity for that plate.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.ui.HotCommentListActivity;
import com.pelnelix.ventures.tm_qing_news.widget.CommentFlipper;

import me.drakeet.multitype.ItemViewBinder;

public class CommentFlipperBinder extends ItemViewBinder<Plates.Plate, CommentFlipperBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_item_hot_comment_flipper, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private String title;
        private final TextView tvTitle;
        private final CommentFlipper flipper;

        ViewHolder(View root) {
            super(root);
            tvTitle = root.findViewById(R.id.title);
            flipper = root.findViewById(R.id.flipper);
            root.setOnClickListener(v -> {
                HotCommentListActivity.start(v.getContext(), title);
            });
        }

        private void bind(Plates.Plate item) {
            title = item.plateName;

            // Only an isShowHeader value of 1 shows the title; any other value hides it.
            if (item.isShowHeader == 1) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(item.plateName);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // Data is replaced and the flipping state changed only when needUpdate returns true,
            // so rebinding with the same list leaves a running flipper alone.
            if (flipper.needUpdate(item.serviceLists)) {
                flipper.setDatas(item.serviceLists);
                // Flipping runs only with two or more entries; one entry or none stops it.
                if (item.serviceLists.size() > 1) {
                    flipper.startFlipping();
                } else {
                    flipper.stopFlipping();
                }
            }


        }
    }
}
