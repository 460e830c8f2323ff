/*
 * Shows share platforms in a RecyclerView, each item an icon and a label taken from the list given
 * at construction. Binding gives every item except the last a 12dp right margin to space them
 * apart. Taps are forwarded as the item's position to a single listener, which can be set at any
 * time.
 */
package com.pelnelix.ventures.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.share.R;
import com.pelnelix.ventures.share.bean.TMSharePlatformIcon;
import com.pelnelix.ventures.tools.TMDensity;

import java.util.List;

public class SharePlatformAdapter extends RecyclerView.Adapter<SharePlatformAdapter.SharePlatformViewHolder> {

    /**
     * Kept by reference, not copied; a null list is allowed and shows no items.
     */
    private final List<TMSharePlatformIcon> tmSharePlatformIcons;
    private final Context context;
    private OnItemClickListener onItemClickListener;

    public SharePlatformAdapter(Context context, List<TMSharePlatformIcon> tmSharePlatformIcons) {

        this.context = context;
        this.tmSharePlatformIcons = tmSharePlatformIcons;

    }

    @Override
    public SharePlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new SharePlatformViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_share_platform, parent, false));
    }

    @Override
    public void onBindViewHolder(SharePlatformViewHolder holder, int position) {
        TMSharePlatformIcon tmSharePlatformIcon = tmSharePlatformIcons.get(position);
        holder.image.setImageResource(tmSharePlatformIcon.getIcon());
        holder.text.setText(tmSharePlatformIcon.getText());

        // The Boolean tag marks a recycled holder whose margin has already been decided, so its
        // layout params are adjusted only on its first bind.
        if(holder.llPlatform.getTag() == null || !((Boolean) holder.llPlatform.getTag())){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llPlatform.getLayoutParams();
            // With four items, positions 0 to 2 get 12dp converted to pixels, and position 3 keeps
            // the layout's own margin.
            if(position != getItemCount() -1 ) layoutParams.rightMargin = TMDensity.dipToPx(context, 12);
            holder.llPlatform.setLayoutParams(layoutParams);

            holder.llPlatform.setTag(true);
        };

        // The listener field is read at click time, so setting it after items are bound still
        // works; the position reported is the one captured at bind.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return tmSharePlatformIcons == null ? 0 : tmSharePlatformIcons.size();
    }

    static class SharePlatformViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llPlatform;
        ImageView image;
        TextView text;

        public SharePlatformViewHolder(View itemView) {
            super(itemView);
            llPlatform = itemView.findViewById(R.id.ll_platform);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
