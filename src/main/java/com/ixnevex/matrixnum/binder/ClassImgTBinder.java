/*
 * Binds a feed item into a row with up to three styled images, which are filled from the
 * comma-separated thumbnail. The callback and userSelf given to the constructor reach each
 * holder's base class. Each bind stores the item on the holder and calls setView before the images
 * are set.
 */
package com.ixnevex.matrixnum.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.utils.XRatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ClassImgTBinder extends ItemViewBinder<Matrixlist, ClassImgTBinder.ThreeImgViewHolder> {
    /**
     * Passed unchanged to every holder this binder creates.
     */
    private BinderViewCallBack viewCallBack;
    private int userSelf = 0;


    public ClassImgTBinder(BinderViewCallBack viewCallBack, int userSelf) {
        this.viewCallBack = viewCallBack;
        this.userSelf = userSelf;
    }

    @NonNull
    @Override
    protected ThreeImgViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ThreeImgViewHolder(layoutInflater.inflate(R.layout.matrix_item_three_img, viewGroup, false), userSelf, viewCallBack);
    }

    @Override
    protected void onBindViewHolder(@NonNull ThreeImgViewHolder holder, @NonNull Matrixlist matrixlist) {
        holder.matrixlist = matrixlist;
        holder.setView();
        // TextUtils.isEmpty is true for both null and "", so the whole image row is hidden in
        // either case.
        if (TextUtils.isEmpty(matrixlist.thumbnail)) {
            holder.linear_image.setVisibility(View.GONE);
        } else {
            holder.linear_image.setVisibility(View.VISIBLE);
            // "a,b" gives two entries. Because split drops trailing empty strings, "a,b," also
            // gives two.
            String[] imgs = matrixlist.thumbnail.split(",");
            holder.setStyleImage(holder.image1, imgs[0]);
            // A thumbnail with no comma gives the second slot an empty URL, like the third slot.
            holder.setStyleImage(holder.image2, imgs.length > 1 ? imgs[1] : "");
            // The third slot gets a URL only when the split yields exactly three entries. Every
            // other count passes it an empty string.
            if (imgs.length == 3) {
                holder.setStyleImage(holder.image3, imgs[2]);
            } else {
                holder.setStyleImage(holder.image3, "");
            }
        }

    }

    /**
     * Holds the three image slots and the row that wraps them, so the row can be hidden as a
     * whole.
     */
    class ThreeImgViewHolder extends BaseViewHolder {
        private XRatioImageView image1;
        private XRatioImageView image2;
        private XRatioImageView image3;
        private LinearLayout linear_image;


        public ThreeImgViewHolder(@NonNull View itemView, int userSelf, BinderViewCallBack viewCallBack) {
            super(itemView, userSelf, viewCallBack);
            this.image1 =  itemView.findViewById(R.id.image1);
            this.image2 = itemView.findViewById(R.id.image2);
            this.image3 =  itemView.findViewById(R.id.image3);
            this.linear_image = itemView.findViewById(R.id.linear_image);
        }
    }
}
