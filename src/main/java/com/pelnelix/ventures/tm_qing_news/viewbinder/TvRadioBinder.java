/*
 * Fills a row with a background icon and up to two tappable slots, each with a title and an image,
 * taken from the first two items of a Plate's serviceLists. The holder keeps the list it last
 * showed in informations. Both click listeners index into that field when tapped.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class TvRadioBinder extends ItemViewBinder<Plates.Plate, TvRadioBinder.TvRadioViewHolder> {

    @NonNull
    @Override
    protected TvRadioViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TvRadioViewHolder(inflater.inflate(R.layout.item_tm_qing_news_tv_radio,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TvRadioViewHolder holder, @NonNull Plates.Plate item) {
        // Views are refilled whenever the bound list differs from the one the holder last showed,
        // so content and click targets always follow the current Plate.
        if((holder.informations.size() == 0 || (holder.informations != item.serviceLists))){
            // The check above compares list references, not contents. The same list object bound
            // again skips this block, while an empty held list, as on a new holder, always
            // refills. This assignment comes first so the listeners read the new list.
            holder.informations = item.serviceLists;
            Glide.with(holder.itemView.getContext()).load(item.icon).into(holder.tvRadioBacground);
            // With no entry both slots are hidden, so no click listener reaches an index.
            holder.linear1.setVisibility(item.serviceLists.isEmpty() ? View.GONE : View.VISIBLE);

            // Exactly one entry fills the first slot and hides the second, whose listener reads
            // index 1.
            if(item.serviceLists.size() == 1){
                holder.tvIcon1.setText(item.serviceLists.get(0).informationTitle);
                Glide.with(holder.itemView.getContext()).load(item.serviceLists.get(0).informationImg).into(holder.imageIcon1);
                holder.linear2.setVisibility(View.GONE);
            }else if(item.serviceLists.size() > 1){
                //兼容写法 默认只处理两个新闻
                holder.tvIcon1.setText(item.serviceLists.get(0).informationTitle);
                // Two or more entries read indices 0 and 1; further entries are ignored.
                holder.tvIcon2.setText(item.serviceLists.get(1).informationTitle);

                Glide.with(holder.itemView.getContext()).load(item.serviceLists.get(0).informationImg).into(holder.imageIcon1);
                Glide.with(holder.itemView.getContext()).load(item.serviceLists.get(1).informationImg).into(holder.imageIcon2);
                holder.linear2.setVisibility(View.VISIBLE);
            }else{
                // Reached only for an empty list. The first slot is already hidden above, and this
                // line hides the second.
                holder.linear2.setVisibility(View.GONE);
            }
        }
    }

    class TvRadioViewHolder extends RecyclerView.ViewHolder{
        private ImageView tvRadioBacground;
        private TextView tvIcon1;
        private TextView tvIcon2;
        private LinearLayout linear1;
        private LinearLayout linear2;
        private ImageView imageIcon1;
        private ImageView imageIcon2;
        /**
         * Starts empty so that the first bind always passes the size check and fills the views.
         */
        private List<Information> informations = new ArrayList<>();
        public TvRadioViewHolder(@NonNull View view) {
            super(view);
            tvRadioBacground = view.findViewById(R.id.tv_radio_bacground);
            tvIcon1 = view.findViewById(R.id.tv_icon1);
            tvIcon2 = view.findViewById(R.id.tv_icon2);

            linear1 = view.findViewById(R.id.linear1);
            linear2 = view.findViewById(R.id.linear2);
            imageIcon1 = view.findViewById(R.id.image_icon1);
            imageIcon2 = view.findViewById(R.id.image_icon2);

            // Reads the held list when tapped. This slot is visible only when that list has at
            // least one entry.
            linear1.setOnClickListener((tv)->{
                //第一个
                NavigateUtils.navigate(view.getContext(),informations.get(0));
            });

            // This slot is shown only when the held list has two or more entries, so index 1
            // exists whenever it can be tapped.
            linear2.setOnClickListener((tv)->{
                //第二个
                NavigateUtils.navigate(view.getContext(),informations.get(1));
            });
        }
    }
}
