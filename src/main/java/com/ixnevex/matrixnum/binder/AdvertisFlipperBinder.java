/*
 * Binds a Matrixlist item to the shared flipper layout, rotating through advertisResps when it
 * holds more than one ad.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 轮播图
 *
 */
public class AdvertisFlipperBinder extends ItemViewBinder<Matrixlist, AdvBaseViewHolder> {

    @Override
    protected AdvBaseViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new AdvBaseViewHolder(layoutInflater.inflate(R.layout.item_matrix_ad_flipper, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(AdvBaseViewHolder holder, Matrixlist item) {
        // Rotation starts or stops inside setFlipper based on the list size.
        holder.setFlipper(item.advertisResps);
    }
}
