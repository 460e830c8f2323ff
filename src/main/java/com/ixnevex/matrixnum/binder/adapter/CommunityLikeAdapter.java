/*
 * Shows the avatars of users who liked a post as circular images, replacing all rows through
 * addList. Users without a head picture get a bundled default image, cropped to a circle in the
 * same way.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 微社区点赞用户信息
 */
public class CommunityLikeAdapter extends RecyclerView.Adapter<CommunityLikeAdapter.LikeViewHolder> {

    private List<MicInfos.Like> likeUsers = new ArrayList<>();

    @Override
    public LikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LikeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_community_like_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(LikeViewHolder holder, int position) {
        // An empty or null headPic falls back to the default image, so a recycled row never keeps
        // another user's avatar.
        if (!TextUtils.isEmpty(likeUsers.get(position).headPic)) {
            GlideUtils.loadCircleImage(holder.itemView.getContext(), likeUsers.get(position).headPic, holder.imageHead);

        } else {
            Glide.with(holder.itemView.getContext()).load(R.mipmap.matrix_community_default_head).apply(new RequestOptions().circleCrop()).into(holder.imageHead);
        }
    }

    @Override
    public int getItemCount() {
        return likeUsers.size();
    }

    /**
     * Copies the given users into the adapter's own list. A null list throws after the old rows
     * are cleared.
     */
    public void addList(List<MicInfos.Like> likeList) {
        likeUsers.clear();
        likeUsers.addAll(likeList);
        notifyDataSetChanged();
    }

    class LikeViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageHead;

        public LikeViewHolder(View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head);
        }
    }

}
