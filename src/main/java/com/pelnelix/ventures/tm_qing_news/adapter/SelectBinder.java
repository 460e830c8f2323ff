/*
 * Binds a Plates.Plate to a row with an icon and a title for a MultiType list. The binder inflates
 * the row layout, and the holder loads the plate's icon with Glide and shows the information title
 * of the plate's first service entry.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class SelectBinder extends ItemViewBinder<Plates.Plate, SelectBinder.SelectViewHolder> {


    @NonNull
    @Override
    protected SelectViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_tm_qing_news_select, viewGroup, false);
        return new SelectViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SelectViewHolder selectViewHolder, @NonNull Plates.Plate section) {
        selectViewHolder.bind(section);
    }

    class SelectViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageExpress;
        private TextView tvTitle;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            imageExpress = itemView.findViewById(R.id.image_express);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

        public void bind(Plates.Plate section) {

            Glide.with(itemView.getContext()).load(section.icon).into(imageExpress);
            // Only the first entry of serviceLists is shown; when the list is empty the title is
            // left untouched, so it keeps the text it already had.
            if(section.serviceLists.size()>0){
                tvTitle.setText(section.serviceLists.get(0).informationTitle);
            }
        }
    }
}
