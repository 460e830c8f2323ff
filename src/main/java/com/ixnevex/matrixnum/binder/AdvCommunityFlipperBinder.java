/*
 * Binds a MicInfos item to the ad flipper layout, so the holder rotates through the item's
 * advertisResps list and each tapped ad opens on its own.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;

import me.drakeet.multitype.ItemViewBinder;

public class AdvCommunityFlipperBinder extends ItemViewBinder<MicInfos, AdvBaseViewHolder> {
    @Override
    protected AdvBaseViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new AdvBaseViewHolder(layoutInflater.inflate(R.layout.item_matrix_ad_flipper, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(AdvBaseViewHolder holder, MicInfos item) {
        // Passing the same list again is skipped inside setFlipper when the flipper reports no
        // update is needed.
        holder.setFlipper(item.advertisResps);
    }
}
