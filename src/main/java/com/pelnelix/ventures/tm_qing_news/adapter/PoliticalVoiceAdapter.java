/*
 * Lists Information entries as cards. Each card has a rounded head icon, a name and intro text, up
 * to two theme buttons taken from themeClas, and a nested list of news from themeInfos. Each
 * holder builds its own PoliticalNewsAdapter and vertical LinearLayoutManager once, and every bind
 * pushes the item's themeInfos into it. Click listeners are set once in the holder constructor and
 * read the holder's information field, which onBindViewHolder updates, so they act on the card's
 * current item. Pages arrive through addList, where page 1 starts the list over.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeClas;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :政务新闻
 */
public class PoliticalVoiceAdapter extends RecyclerView.Adapter<PoliticalVoiceAdapter.PoliticalVoiceViewHolder> {

    /**
     * Grows across pages; only page 1 in addList empties it.
     */
    private List<Information> informationList = new ArrayList<>();

    @NonNull
    @Override
    public PoliticalVoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PoliticalVoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_political_voice, parent, false));
    }

    /**
     * Recycled holders keep old state, so the head icon is cleared when small_thumbs has no
     * entry, and frameVideo is hidden when there is exactly one themeClas.
     */
    @Override
    public void onBindViewHolder(@NonNull PoliticalVoiceViewHolder holder, int position) {
        Information item = informationList.get(position);
        holder.information = item;
        if (null != item.small_thumbs && item.small_thumbs.size() > 0) {
            Glide.with(holder.itemView).load(item.small_thumbs.get(0)).apply(holder.options).into(holder.imageHeadIcon);
        } else {
            Glide.with(holder.itemView).clear(holder.imageHeadIcon);
            holder.imageHeadIcon.setImageDrawable(null);
        }
        holder.tvName.setText(item.title);
        holder.tvWork.setText(item.intro);
        // themeClas index 0 fills the first button and index 1 the second. With a null or empty
        // themeClas, both frames are INVISIBLE, so they still keep their layout space.
        if (null != item.themeClas && !item.themeClas.isEmpty()) {
            holder.frameImg.setVisibility(View.VISIBLE);
            holder.tvImg.setText(item.themeClas.get(0).name);
            if (!TextUtils.isEmpty(item.themeClas.get(0).icon)) Glide.with(holder.itemView).load(item.themeClas.get(0).icon).into(holder.imagePic);
            // Example: two entries show both buttons; one entry shows only frameImg and hides
            // frameVideo.
            if (item.themeClas.size() > 1) {
                holder.frameVideo.setVisibility(View.VISIBLE);
                holder.tvVideo.setText(item.themeClas.get(1).name);
                if (!TextUtils.isEmpty(item.themeClas.get(1).icon)) Glide.with(holder.itemView).load(item.themeClas.get(1).icon).into(holder.imageVideo);
            } else {
                holder.frameVideo.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.frameImg.setVisibility(View.INVISIBLE);
            holder.frameVideo.setVisibility(View.INVISIBLE);
        }
        // Passes themeInfos to the nested adapter, which clears its rows for a null or empty list.
        holder.newsAdapter.addList(item.themeInfos);
    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    /**
     * Page 1 replaces the rows and any other page number appends; for example, page 2 with 8 items
     * after a page 1 of 10 leaves 18 cards. Each call redraws the whole list.
     */
    public void addList(List<Information> informations, int page) {
        if (page == 1) informationList.clear();
        informationList.addAll(informations);
        notifyDataSetChanged();
    }

    class PoliticalVoiceViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageHeadIcon;
        private TextView tvName;
        private TextView tvWork;
        private TextView tvMore;
        private RecyclerView recycler;
        private TextView tvImg;
        private TextView tvVideo;
        private FrameLayout frameImg;
        private FrameLayout frameVideo;
        private ImageView imagePic;
        private ImageView imageVideo;
        private PoliticalNewsAdapter newsAdapter;
        private RequestOptions options;
        private Information information;

        public PoliticalVoiceViewHolder(View itemView) {
            super(itemView);
            imageHeadIcon = itemView.findViewById(R.id.image_head_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvWork = itemView.findViewById(R.id.tv_work);
            tvMore = itemView.findViewById(R.id.tv_more);
            recycler = itemView.findViewById(R.id.recycler);
            tvImg = itemView.findViewById(R.id.tv_img);
            tvVideo = itemView.findViewById(R.id.tv_video);
            frameImg = itemView.findViewById(R.id.frame_img);
            frameVideo = itemView.findViewById(R.id.frame_video);
            imagePic = itemView.findViewById(R.id.image_pic);
            imageVideo = itemView.findViewById(R.id.image_video);
            // Each card gets its own nested adapter, so one card's news rows never mix with
            // another card's.
            recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            newsAdapter = new PoliticalNewsAdapter();
            recycler.setAdapter(newsAdapter);
            // Rounded corners of 6 dp, converted to pixels once per holder and reused for every
            // head icon this holder binds.
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));
            // Rechecks the size at click time because the bound item may have changed. It opens
            // the first theme's h5url, with the theme name passed as both title strings, plus the
            // card's thumbnail and informationId.
            frameImg.setOnClickListener(v -> {
                if (null != information.themeClas && information.themeClas.size() > 0) {
                    ThemeClas clas = information.themeClas.get(0);
                    NavigateUtils.navigate2H5(itemView.getContext(), clas.name, clas.name, clas.h5url, information.thumbnail, information.informationId);
                }
            });
            // Needs at least two themeClas entries before it reads index 1.
            frameVideo.setOnClickListener(v -> {
                if (null != information.themeClas && information.themeClas.size() > 1) {
                    ThemeClas clas = information.themeClas.get(1);
                    NavigateUtils.navigate2H5(itemView.getContext(), clas.name, clas.name, clas.h5url, information.thumbnail, information.informationId);
                }
            });
            // Opens the card's own Information, not one of its nested news items.
            tvMore.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), information));
        }
    }
}
