/*
 * Binds a Matrixlist item into a list row that can show a navigation-type label and one thumbnail
 * image. onCreateViewHolder inflates the row and the holder finds the image and label views.
 * onBindViewHolder stores the item on the holder and calls setView, then fills the label from
 * BinderUtils.getNavigateType or hides it when there is none. It then shows or hides the image
 * from the comma-separated thumbnail field. RoundRightBinder reuses all of this binding and only
 * overrides onCreateViewHolder.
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
import com.ixnevex.matrixnum.utils.XRatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class RoundLeftBinder extends ItemViewBinder<Matrixlist, RoundLeftBinder.RoundLeftViewHolder> {

    @Override
    protected RoundLeftViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_matrix_class_round_left_layout, parent, false);
        return new RoundLeftViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RoundLeftViewHolder holder, @NonNull Matrixlist item) {
        holder.item = item;
        holder.setView();
        BinderUtils.Type navigateType = BinderUtils.getNavigateType(item);
        if (null == navigateType) {
            holder.itemType.setVisibility(View.GONE);
        } else {
            // Only the left compound drawable is replaced; the top, right and bottom drawables
            // already on the label are passed back as they are.
            Drawable drawable = holder.itemType.getContext().getDrawable(navigateType.resId);
            holder.itemType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.itemType.getCompoundDrawables()[1], holder.itemType.getCompoundDrawables()[2], holder.itemType.getCompoundDrawables()[3]);
            holder.itemType.setText(navigateType.name);
            holder.itemType.setVisibility(View.VISIBLE);
        }

        // For type 2 the image is always shown with the first comma-separated entry, so
        // "a.jpg,b.jpg" shows a.jpg.
        if (item.type == 2) {
            String[] split = item.thumbnail.split(",");
            holder.setStyleImage(holder.image, split[0]);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            // For other types, a null or empty thumbnail hides the image; a value with no comma,
            // such as "a.jpg", is passed whole.
            if (!TextUtils.isEmpty(item.thumbnail)) {
                String[] split = item.thumbnail.split(",");
                if (split.length > 1) {
                    holder.setStyleImage(holder.image, split[0]);
                } else {
                    holder.setStyleImage(holder.image, item.thumbnail);
                }
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.GONE);
            }
        }
    }

    /**
     * item, setView and setStyleImage come from BaseMediaViewHolder; this holder adds the image
     * and type-label views looked up by id.
     */
    class RoundLeftViewHolder extends BaseMediaViewHolder {

        private XRatioImageView image;
        private TextView itemType;

        public RoundLeftViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            itemType = itemView.findViewById(R.id.item_type);
        }
    }
}
