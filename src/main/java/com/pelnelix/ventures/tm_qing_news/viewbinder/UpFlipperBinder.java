/*
 * Shows a Plate's serviceLists in an AdViewFlipper2 that cycles through the entries. Each entry is
 * logged with Track on every bind, and taps go to NavigateUtils.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.AdViewFlipper2;

import me.drakeet.multitype.ItemViewBinder;

public class UpFlipperBinder extends ItemViewBinder<Plates.Plate, UpFlipperBinder.FlipperViewHolder> {

    @NonNull
    @Override
    protected FlipperViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FlipperViewHolder(inflater.inflate(R.layout.item_tm_qing_news_up_flipper,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull FlipperViewHolder holder, @NonNull Plates.Plate item) {
        holder.bind(item);
    }

    /**
     * Static, so it holds no reference to the binder; the click listener uses the item view's own
     * context.
     */
    static class FlipperViewHolder extends RecyclerView.ViewHolder{

        private AdViewFlipper2 flipper;

        FlipperViewHolder(@NonNull View itemView) {
            super(itemView);
            flipper = itemView.findViewById(R.id.flipper);
            // The flipper passes the tapped index and its Information, so the listener keeps no
            // copy of the list.
            flipper.setOnClickListener((index,information)->{
                NavigateUtils.navigate(itemView.getContext(),information);
            });
        }

        private void bind(Plates.Plate item) {
            // Runs on every bind, so a row scrolled back into view logs all its entries again,
            // including ones the flipper has not shown yet.
            for (int i = 0; i < item.serviceLists.size(); i++) {
                Information information = item.serviceLists.get(i);
                Track.showItem(information.informationId);
            }
            flipper.setDatas(item.serviceLists);
            // Flips only with two or more entries. With one entry or none it is stopped, which
            // also halts a recycled flipper left running by an earlier plate.
            if(item.serviceLists.size() > 1){
                flipper.startFlipping();
            }else {
                flipper.stopFlipping();
            }
        }
    }
}
