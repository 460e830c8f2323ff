/*
 * Shows a note's content pictures and opens a photo viewer when one is tapped. setList copies the
 * beans into the adapter's own list and redraws. onBindViewHolder sizes each ImageView to the
 * screen width minus 28dp, keeping the picture's aspect ratio, then loads it with Glide and tags
 * the view with its position. The adapter is also the click listener, so onClick reads that tag
 * and sends every URL plus the tapped index to PhotosActivity.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.photo.PhotosActivity;
import com.tm.zl01xsq_yrpwrmodule.utils.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 内容图片Recy适配器</p>
 */

class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    private List<DetailedBean.NoteDetailBean.ContentPicInfoBean> list;

    RecyAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }
    /**
     * Returns the internal list itself, not a copy, so changes made through it appear only after
     * the caller notifies the adapter.
     */
    List<DetailedBean.NoteDetailBean.ContentPicInfoBean> getList() {
        return list;
    }
    void setList(List<DetailedBean.NoteDetailBean.ContentPicInfoBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.zl01xsq_yrpwr_detailed_recy_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetailedBean.NoteDetailBean.ContentPicInfoBean imageBean = list.get(position);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivDetailedRecyItem.getLayoutParams();
        // Height keeps the aspect ratio in integer math, multiplying before dividing: with a 1080
        // px screen and 28dp as 84 px, the width is 996, and an 800x600 picture gets 996*600/800 =
        // 747 px.
        layoutParams.height = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 28)) * imageBean.getHeight() / imageBean.getWidth();
        layoutParams.width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 28);
        layoutParams.bottomMargin = ScreenUtil.dip2px(context, 8);
        holder.ivDetailedRecyItem.setLayoutParams(layoutParams);
        GlideApp.with(context)
                .load(imageBean.getUrl())
                .transition(DrawableTransitionOptions.withCrossFade(800))
                .into(holder.ivDetailedRecyItem);
        // The bound position is stored under the view's id as tag key so onClick can read it back;
        // rebinding a recycled holder overwrites it.
        holder.ivDetailedRecyItem.setTag(R.id.iv_detailed_recy_item, position);
        holder.ivDetailedRecyItem.setOnClickListener(this);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDetailedRecyItem;
        ViewHolder(View itemView) {
            super(itemView);
            ivDetailedRecyItem = (ImageView) itemView.findViewById(R.id.iv_detailed_recy_item);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int)v.getTag(R.id.iv_detailed_recy_item);
        // R.id values are not constant in a library module, so no switch here
        if (v.getId() == R.id.iv_detailed_recy_item) {
            // Collects the URLs in adapter order so the index sent as imgnum points at the tapped
            // picture in the viewer.
            List<String> imglist = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                imglist.add(list.get(i).getUrl());
            }
            Intent intent = new Intent(context, PhotosActivity.class);
            // The cast selects putExtra's Serializable overload; the object built above is an
            // ArrayList.
            intent.putExtra("imglist",(Serializable)imglist);
            intent.putExtra("imgnum",position);
            context.startActivity(intent);
        }
    }
}
