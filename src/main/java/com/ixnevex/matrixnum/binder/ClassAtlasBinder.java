/*
 * Binds a Matrixlist to a row with up to three cover images, taken from the comma-separated
 * thumbnail string, on top of the shared fields from BaseViewHolder. After setView fills the text
 * and counters, the thumbnail string is split and each piece is loaded with setStyleImage into
 * image1, image2 and image3 in order. Unused slots are made invisible.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.utils.XRatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ClassAtlasBinder extends ItemViewBinder<Matrixlist, ClassAtlasBinder.AtlasViewHolder> {
    private int userSelf;
    private BinderViewCallBack viewCallBack;

    public ClassAtlasBinder(BinderViewCallBack viewCallBack, int userSelf) {
        this.viewCallBack = viewCallBack;
        this.userSelf = userSelf;
    }


    @Override
    protected AtlasViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new AtlasViewHolder(layoutInflater.inflate(R.layout.item_matrix_atlas_layout, viewGroup, false), userSelf, viewCallBack);
    }

    @Override
    protected void onBindViewHolder(AtlasViewHolder holder, Matrixlist matrixlist) {
        holder.matrixlist = matrixlist;
        holder.setView();
        // Only null hides the image strip. An empty string is not null: split gives one empty
        // piece, so it takes the one-image branch.
        if (matrixlist.thumbnail == null) {
            holder.linear_image.setVisibility(View.GONE);
        } else {
            holder.linear_image.setVisibility(View.VISIBLE);
            // Example: "a.jpg,b.jpg" splits into two pieces, so image1 and image2 are loaded and
            // image3 is made invisible.
            String[] thumbnails = matrixlist.thumbnail.split(",");
            // More than three pieces match no branch, so the three images keep the content and
            // visibility of an earlier bind.
            if (thumbnails.length == 1) {
                holder.setStyleImage(holder.image1, thumbnails[0]);
                // INVISIBLE, unlike GONE, keeps the slot's space in the layout; image1's
                // visibility is never changed here.
                holder.image2.setVisibility(View.INVISIBLE);
                holder.image3.setVisibility(View.INVISIBLE);
            } else if (thumbnails.length == 2) {
                holder.setStyleImage(holder.image1, thumbnails[0]);
                holder.setStyleImage(holder.image2, thumbnails[1]);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.INVISIBLE);
            } else if (thumbnails.length == 3) {
                holder.setStyleImage(holder.image1, thumbnails[0]);
                holder.setStyleImage(holder.image2, thumbnails[1]);
                holder.setStyleImage(holder.image3, thumbnails[2]);
                holder.image2.setVisibility(View.VISIBLE);
                // Both later slots are made visible again because a recycled holder may have
                // hidden them on an earlier bind.
                holder.image3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds the three image slots and their container to the base fields; image ratios are set by
     * setStyleImage on each load.
     */
    class AtlasViewHolder extends BaseViewHolder {
        private XRatioImageView  image3;
        private XRatioImageView image2;
        private XRatioImageView image1;
        private LinearLayout linear_image;

        public AtlasViewHolder(View itemView, int userSelf, BinderViewCallBack
                viewCallBack) {
            super(itemView, userSelf, viewCallBack);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            image3 = itemView.findViewById(R.id.image3);
            linear_image = itemView.findViewById(R.id.linear_image);
        }
    }
}
