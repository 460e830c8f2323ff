/*
 * Binds a Matrixlist item to its large-ad layout; the holder shows the first entry of
 * advertisResps and the whole row opens that ad.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 大图广告
 *
 */
public class AdvertisBigBinder extends ItemViewBinder<Matrixlist, AdvBaseViewHolder> {

    @Override
    protected AdvBaseViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new AdvBaseViewHolder(layoutInflater.inflate(R.layout.item_matrix_advertis_big, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(AdvBaseViewHolder holder, Matrixlist item) {
        // Shares AdvBaseViewHolder with the community binders, so display and click rules are the
        // same for both item types.
        holder.setBig(item.advertisResps);
    }
}
