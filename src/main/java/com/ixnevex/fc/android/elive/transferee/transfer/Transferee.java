/*
 * Shows a TransferConfig's images as full-screen pages in a dialog. apply stores the config, and
 * show builds a horizontal RecyclerView that a PagerSnapHelper turns into a pager. Each page is an
 * ImageView filled by the config's image loader, and tapping it closes the dialog. The adapter
 * reads mConfig on every bind rather than keeping its own copy of the list.
 */
package com.ixnevex.fc.android.elive.transferee.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Full-screen image viewer: swipe between the images, tap to close.
 */
public class Transferee {
    private final Context mContext;
    private TransferConfig mConfig;

    private Transferee(Context context) {
        mContext = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        mConfig = config;
        return this;
    }

    public void show() {
        // Without a config, or with no URLs, nothing is shown.
        if (mConfig == null || mConfig.sourceUrlList.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        RecyclerView pager = new RecyclerView(mContext);
        pager.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Snapping makes each swipe settle on a single page.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // Matching the parent both ways makes every page fill the pager, so one image
                // shows per screen.
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setBackgroundColor(Color.BLACK);
                image.setOnClickListener(v -> dialog.dismiss());
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // position indexes the same list that getItemCount counts.
                mConfig.imageLoader.showImage(mConfig.sourceUrlList.get(position), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return mConfig.sourceUrlList.size();
            }
        });
        // Opens on the start image without a scroll animation; bindImageView sets this to 0 for
        // its one-image list.
        pager.scrollToPosition(mConfig.nowThumbnailIndex);
        dialog.setContentView(pager);
        dialog.show();
    }
}
