/*
 * Shows a list of Information rows, each with a rounded thumbnail and a title, and opens the
 * tapped item through NavigateUtils. The adapter keeps its own list, which addList empties and
 * refills each time it is called. Each holder remembers the item it last bound, so the click
 * listener, set once when the holder is built, navigates to the item that row currently shows.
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
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class PoliticalNewsAdapter extends RecyclerView.Adapter<PoliticalNewsAdapter.PoliticalNewsViewHolder> {

    /**
     * Owned list of rows; addList clears and refills it rather than keeping the caller's list.
     */
    private List<Information> informations = new ArrayList<>();

    @NonNull
    @Override
    public PoliticalNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PoliticalNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_political_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PoliticalNewsViewHolder holder, int position) {
        Information item = informations.get(position);
        // Stored so that the click listener created in the holder constructor acts on this row's
        // item after recycling.
        holder.item = item;
        Glide.with(holder.itemView).load(item.thumbnail).apply(holder.options).into(holder.imageThumb);
        holder.tvTitle.setText(item.informationTitle);
    }

    @Override
    public int getItemCount() {
        return informations.size();
    }

    /**
     * A null or empty list clears the current rows, so a row recycled onto an item with no news
     * shows no news.
     */
    public void addList(List<Information> informations) {
        this.informations.clear();
        if (null == informations || informations.size() < 1) {
            notifyDataSetChanged();
            return;
        }
        this.informations.addAll(informations);
        notifyDataSetChanged();
    }

    class PoliticalNewsViewHolder extends RecyclerView.ViewHolder {

        private Information item;
        private ImageView imageThumb;
        private TextView tvTitle;
        private RequestOptions options;

        public PoliticalNewsViewHolder(View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // Built once per holder: corners of 6 dp, converted to pixels for the device density,
            // reused on every bind.
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));
            // Reads the item field at click time rather than capturing a value, so it follows
            // whatever was bound last.
            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));
        }
    }
}
