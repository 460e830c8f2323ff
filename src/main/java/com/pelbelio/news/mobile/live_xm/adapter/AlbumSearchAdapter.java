/*
 * Lists album search results, each with a cover rounded at radius 6, a title, a creation time, a
 * synopsis and an optional count badge. The list passed to the constructor is stored by reference,
 * so the adapter reads the caller's list directly. Each bind records its item on the holder. The
 * row's click handler, set once in the holder's constructor, reads that item to open
 * AudioPlayActivity with the album's theme_id and to log a click event through GSEventManager.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.AlbumRes;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AlbumSearchAdapter extends RecyclerView.Adapter<AlbumSearchAdapter.AlbumSearchViewHolder> {


    /**
     * The constructor replaces this initial empty list with the caller's list, so a null argument
     * would fail in getItemCount.
     */
    private List<AlbumRes.AlbumListRes> albumListResList = new ArrayList<>();

    public AlbumSearchAdapter(List<AlbumRes.AlbumListRes> albumListRes) {
        this.albumListResList = albumListRes;
    }

    @Override
    public AlbumSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumSearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_xm_audio_list, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumSearchViewHolder holder, int position) {
        AlbumRes.AlbumListRes albumListRes = albumListResList.get(position);
        // The holder keeps the bound item because its click listener is created only once per
        // holder and must act on whichever row it currently shows.
        holder.item = albumListRes;
        Glide.with(holder.itemView.getContext())
                .load(albumListRes.themeImg)
                .apply(holder.options)
                .into(holder.imageCover);
        holder.tvTitle.setText(albumListRes.themeName);
        holder.tvCreate.setText(albumListRes.create_time);
        // When the album has no description, its name is shown in the synopsis line instead.
        holder.tvSynopsis.setText(TextUtils.isEmpty(albumListRes.description) ? albumListRes.themeName : albumListRes.description);
        // information_count is turned into a string by concatenating it with "", then passed to
        // getMediaListType with type 3 to build the badge text.
        SpannableString spannableString = CommonUtils.getMediaListType(holder.itemView.getContext(), albumListRes.information_count + "", 3);
        // TextUtils.isEmpty accepts any CharSequence and treats null as empty. GONE removes the
        // badge from the layout entirely, and the else branch resets a recycled row that had shown
        // one.
        if (!TextUtils.isEmpty(spannableString)) {
            holder.tvNums.setText(spannableString);
            holder.tvNums.setVisibility(View.VISIBLE);
        } else {
            holder.tvNums.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return albumListResList.size();
    }

    class AlbumSearchViewHolder extends RecyclerView.ViewHolder {
        private AlbumRes.AlbumListRes item;
        private ImageView imageCover;
        private TextView tvTitle, tvSynopsis, tvNums, tvCreate;
        private RequestOptions options;

        public AlbumSearchViewHolder(View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSynopsis = itemView.findViewById(R.id.tv_synopsis);
            tvNums = itemView.findViewById(R.id.tv_nums);
            tvCreate = itemView.findViewById(R.id.tv_create);
            // Rounded corners with radius 6, built once per holder.
            options = new RequestOptions().transform(new GlideRoundTransform(itemView.getContext(), 6));
            //跳转详情

            itemView.setOnClickListener(v -> {
                // item is read when the tap happens, so it refers to the album bound most recently
                // to this holder.
                Intent intent = new Intent();
                Context context = itemView.getContext();
                intent.setClass(context, AudioPlayActivity.class);
                intent.putExtra("theme_id", item.themeId);
                context.startActivity(intent);
                // The click event is logged with the album's id and name after the activity is
                // started.
                GSEventManager.getInstance(context).itemClickEvent(item.themeId, item.themeName);
            });
        }
    }
}
