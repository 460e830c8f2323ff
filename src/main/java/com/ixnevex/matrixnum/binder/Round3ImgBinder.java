/*
 * Binds a Matrixlist entry to a row with up to three rounded images and an optional type label.
 * The entry's thumbnail holds comma-separated image paths; the first three fill image1 to image3
 * through the holder's setStyleImage. BinderUtils.getNavigateType decides the label's icon and
 * text, or hides the label. BaseMediaViewHolder's setView runs first, after the holder's item is
 * set.
 */
package com.ixnevex.matrixnum.binder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.XRatioImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 列表 三图样式
 */
public class Round3ImgBinder extends ItemViewBinder<Matrixlist, Round3ImgBinder.Round3ViewHolder> {
    @Override
    protected Round3ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Round3ViewHolder(inflater.inflate(R.layout.item_matrix_class_round_three_img, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Round3ViewHolder holder, @NonNull Matrixlist item) {
        holder.item = item;
        holder.setView();
        // A null type hides the label. Otherwise the type's resId becomes the label's left
        // drawable and its name becomes the text.
        BinderUtils.Type type = BinderUtils.getNavigateType(item);
        if (type == null) {
            holder.itemType.setVisibility(View.GONE);
        } else {
            Drawable drawable = holder.itemType.getContext().getDrawable(type.resId);
            // Indexes 1 to 3 of getCompoundDrawables are the top, right and bottom drawables,
            // passed back unchanged so only the left drawable is replaced.
            holder.itemType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.itemType.getCompoundDrawables()[1],
                    holder.itemType.getCompoundDrawables()[2],
                    holder.itemType.getCompoundDrawables()[3]);
            holder.itemType.setText(type.name);
            holder.itemType.setVisibility(View.VISIBLE);
        }
        // Example: "a.jpg,b.jpg" splits into 2 paths, so image1 and image2 load and image3 is made
        // invisible. With 4 paths, only the first three are shown.
        String[] strings = item.thumbnail.split(",");
        // split always returns at least one element for a non-empty string, so this branch runs in
        // practice. With fewer than 3 paths, the unused image views are hidden, so a recycled row
        // does not show its earlier images.
        if (strings.length > 0) {
            // INVISIBLE keeps the unused slots' space in the layout instead of collapsing them as
            // GONE would.
            holder.image2.setVisibility(strings.length > 1 ? View.VISIBLE : View.INVISIBLE);
            holder.image3.setVisibility(strings.length > 2 ? View.VISIBLE : View.INVISIBLE);
            if (strings.length == 1) {
                holder.setStyleImage(holder.image1, strings[0]);
            } else if (strings.length == 2) {
                holder.setStyleImage(holder.image1, strings[0]);
                holder.setStyleImage(holder.image2, strings[1]);
            } else {
                holder.setStyleImage(holder.image1, strings[0]);
                holder.setStyleImage(holder.image2, strings[1]);
                holder.setStyleImage(holder.image3, strings[2]);
            }
        }
    }

    class Round3ViewHolder extends BaseMediaViewHolder {

        private XRatioImageView image1;
        private XRatioImageView image2;
        private XRatioImageView image3;
        private TextView itemType;

        public Round3ViewHolder(@NonNull View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            image3 = itemView.findViewById(R.id.image3);
            itemType = itemView.findViewById(R.id.item_type);
        }
    }
}
