/*
 * Shows follow notifications in a RecyclerView, one row per FocusMessageBean from the list given
 * to the constructor. onCreateViewHolder inflates item_focus_message, and the holder caches its
 * four views. onBindViewHolder takes the bean at the position and passes it to bind, which fills
 * the name line, the formatted time and the avatar. bind also hides the divider on the last row
 * and sets a click that opens PersonalHomePageActivity for that follower. The list is stored by
 * reference, not copied, so the caller owns it and must notify the adapter after changing it.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.server.bean.FocusMessageBean;
import com.pelnelix.ventures.usercenter.utils.DateUtil;
import com.pelnelix.ventures.usercenter.view.PersonalHomePageActivity;
import com.pelnelix.ventures.widget.textview.TMTextView;

import java.util.List;

/**
 * 关注消息适配器
 */

public class FocusMessageAdapter extends RecyclerView.Adapter<FocusMessageAdapter.FocusMessageViewHolder> {

    private final Context context;
    /**
     * May be null; getItemCount then reports 0, so no row is bound and bind never reads the null
     * list.
     */
    private final List<FocusMessageBean> messageBeans;

    public FocusMessageAdapter(Context context, List<FocusMessageBean> messageBeans) {
        this.context = context;
        this.messageBeans = messageBeans;
    }


    @NonNull
    @Override
    public FocusMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_message, parent, false);
        return new FocusMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FocusMessageViewHolder holder, int position) {
        FocusMessageBean item = messageBeans.get(position);
        bind(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return messageBeans == null ? 0 : messageBeans.size();
    }

    /**
     * Public, so it can also be called directly. position is used only to decide whether this is
     * the last row.
     */
    public void bind(FocusMessageViewHolder holder, FocusMessageBean item, int position) {
        // The user name gets the suffix " 关注了你" appended after a space.
        holder.tvUserName.setText(item.getUserName() + " 关注了你");
        holder.tvCreateTime.setText(DateUtil.getTimeStr(item.getCreateTime()));

        // The avatar is shown with a 90dp corner radius. If the image fails to load, the default
        // head icon is shown instead.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.icon_head_default)
                .transform(new RoundedCorners(TMDensity.dipToPx(context, 90)))
                .error(R.drawable.icon_head_default);
        GlideApp.with(context)
                .load(item.getHeadPic())
                .apply(options)
                .into(holder.ivAvatar);
        // Only the last row hides its divider, so there is no line after the final item. The else
        // branch is needed because a recycled holder may come from a former last row.
        if (position == (messageBeans.size() - 1)) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }
        // The lambda captures item, so a click uses the bean bound here. The follower's createUid
        // is passed under the key memberId.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, PersonalHomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("memberId", item.getCreateUid());
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    static class FocusMessageViewHolder extends RecyclerView.ViewHolder {
        private final TMTextView tvUserName;
        private final TMTextView tvCreateTime;
        private final ImageView ivAvatar;
        private final View vLine;

        public FocusMessageViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }
}
