/*
 * Binds a MicInfos item to the large single-ad layout, which has no flipper, so the holder's whole
 * row opens the first entry of the item's advertisResps list.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;

import me.drakeet.multitype.ItemViewBinder;

public class AdvCommunityBigBinder extends ItemViewBinder<MicInfos, AdvBaseViewHolder> {
    @Override
    protected AdvBaseViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new AdvBaseViewHolder(layoutInflater.inflate(R.layout.item_matrix_community_advertis_big, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(AdvBaseViewHolder holder, MicInfos item) {
        // Only the advertisResps list of the item is read here.
        holder.setBig(item.advertisResps);
    }
}
