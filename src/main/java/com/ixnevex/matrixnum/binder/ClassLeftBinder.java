/*
 * Binds a feed item into a media row with one image and an optional type label. The binder takes
 * no constructor arguments, and its holder extends BaseMediaViewHolder, which gets the item before
 * setView runs. The label's icon and text come from BinderUtils.getNavigateType. The image source
 * depends on the item's type and thumbnail. Two subclasses reuse this binding and swap only the
 * inflated layout.
 */
package com.ixnevex.matrixnum.binder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.XRatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ClassLeftBinder extends ItemViewBinder<Matrixlist, ClassLeftBinder.LeftViewHolder> {
    @NonNull
    @Override
    protected LeftViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new LeftViewHolder(layoutInflater.inflate(R.layout.matrix_item_class_left, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull LeftViewHolder holder, @NonNull Matrixlist item) {
        holder.item = item;
        holder.setView();
        // A null result means there is no label for this item, so the label view is hidden.
        BinderUtils.Type type = BinderUtils.getNavigateType(item);
        if(type == null){
            holder.itemType.setVisibility(View.GONE);
        }else {
            Drawable drawable = holder.itemType.getContext().getDrawable(type.resId);
            // Only the start drawable is replaced. Indices 1, 2 and 3 of getCompoundDrawables are
            // top, end and bottom, and they are passed back unchanged.
            holder.itemType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.itemType.getCompoundDrawables()[1],holder.itemType.getCompoundDrawables()[2],holder.itemType.getCompoundDrawables()[3]);
            holder.itemType.setText(type.name);
            holder.itemType.setVisibility(View.VISIBLE);
        }
        // For type 2 the first URL is loaded with GlideUtils.nornalImage instead of setStyleImage.
        // This branch does not check for empty, so thumbnail must be non-null.
        if (item.type == 2) {
            String[] imgs = item.thumbnail.split(",");
            GlideUtils.nornalImage(holder.itemView.getContext(),imgs[0],holder.image);
            holder.image.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.thumbnail)) {
            String[] imgs = item.thumbnail.split(",");
            // With several URLs only the first is shown. A single URL is passed as the whole
            // string, which equals imgs[0] in that case.
            if (imgs.length > 1) {
                holder.setStyleImage(holder.image,imgs[0]);
            } else {
                holder.setStyleImage(holder.image, item.thumbnail);
            }
            holder.image.setVisibility(View.VISIBLE);
        } else {
            // An empty or null thumbnail hides the image.
            holder.image.setVisibility(View.GONE);
        }
    }

    class LeftViewHolder extends BaseMediaViewHolder {

        private XRatioImageView image;
        private TextView itemType;

        public LeftViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image);
            this.itemType = itemView.findViewById(R.id.item_type);
        }
    }
}
