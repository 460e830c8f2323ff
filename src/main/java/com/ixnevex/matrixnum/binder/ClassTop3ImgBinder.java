/*
 * Binds an item into a row with up to three styled images and an optional type label, all filled
 * from the comma-separated thumbnail. The holder extends BaseMediaViewHolder, which receives the
 * item before setView. Next, the label is set up from BinderUtils.getNavigateType. Finally, image
 * slots are filled in order and unused trailing slots are hidden.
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

public class ClassTop3ImgBinder extends ItemViewBinder<Matrixlist, ClassTop3ImgBinder.Top3ImgViewHolder> {

    @NonNull
    @Override
    protected Top3ImgViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new Top3ImgViewHolder(layoutInflater.inflate(R.layout.item_matrix_class_top_three_img, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Top3ImgViewHolder holder, @NonNull Matrixlist matrixlist) {
        holder.item = matrixlist;
        holder.setView();
        // A null type hides the label. Otherwise only the start drawable is replaced, keeping the
        // top, end and bottom drawables.
        BinderUtils.Type type = BinderUtils.getNavigateType(matrixlist);
        if(type == null){
            holder.itemType.setVisibility(View.GONE);
        }else {
            Drawable drawable = holder.itemType.getContext().getDrawable(type.resId);
            holder.itemType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.itemType.getCompoundDrawables()[1],holder.itemType.getCompoundDrawables()[2],holder.itemType.getCompoundDrawables()[3]);
            holder.itemType.setText(type.name);
            holder.itemType.setVisibility(View.VISIBLE);
        }

        // thumbnail must be non-null. "".split(",") gives one empty entry, but ",".split(",")
        // gives zero entries because trailing empties are dropped. Only that case skips the block.
        String[] imgs = matrixlist.thumbnail.split(",");
        if (imgs.length > 0) {
            // Unused slots are hidden, so a recycled holder does not show images from an
            // earlier item.
            holder.image2.setVisibility(imgs.length > 1 ? View.VISIBLE : View.INVISIBLE);
            holder.image3.setVisibility(imgs.length > 2 ? View.VISIBLE : View.INVISIBLE);
            if(imgs.length == 1){
                holder.setStyleImage(holder.image1, imgs[0]);
            }else if(imgs.length == 2){
                holder.setStyleImage(holder.image1,imgs[0]);
                holder.setStyleImage(holder.image2, imgs[1]);
            }else {
                holder.setStyleImage(holder.image1,imgs[0]);
                holder.setStyleImage(holder.image2, imgs[1]);
                holder.setStyleImage(holder.image3, imgs[2]);
            }
        }
    }


    class Top3ImgViewHolder extends BaseMediaViewHolder {
        private XRatioImageView image1;
        private XRatioImageView image2;
        private XRatioImageView image3;
        private TextView itemType;

        public Top3ImgViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image1 = itemView.findViewById(R.id.image1);
            this.image2 = itemView.findViewById(R.id.image2);
            this.image3 = itemView.findViewById(R.id.image3);
            this.itemType = itemView.findViewById(R.id.item_type);
        }
    }
}
