/*
 * Fills a RecyclerView with discover tiles, one layout per row, each showing an image, a title and
 * one of two spacer blocks chosen by row parity. Callers first pass rows through one of the two
 * setContent overloads, which also record the module name and the list that the "more" screen will
 * receive. Binding resolves each image source and sets a click handler. A tile whose image value
 * is "more" opens FindDefaultMoreActivity with that recorded list as JSON. Any other tile is
 * passed to the optional DiscoverItemClickListener.
 */
package com.quavovik.tm_own_find.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelnelix.ventures.config.TMServerConfig;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.view.discover_new.DiscoverContract;
import com.quavovik.tm_own_find.view.discover_new.FindDefaultMoreActivity;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelItem;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelList;

import java.util.ArrayList;
import java.util.List;

public class DefaultModelSpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Rows actually displayed; setContent copies into this list, so later edits to the caller's
     * list do not change the rows on screen.
     */
    private final List<DiscoverModelItem> contentItems = new ArrayList<>();
    private DiscoverContract.DiscoverItemClickListener discoverItemClickListener;
    /**
     * Payload serialized for the "more" screen; it is kept apart from contentItems so the
     * three-argument setContent can display one list while sending another.
     */
    private DiscoverModelList discoverModelList = new DiscoverModelList();
    private Gson gson = new Gson();

    public DefaultModelSpecialAdapter(Context context, boolean is) {
        mContext = context;
    }

    public void setDiscoverItemClickListener(DiscoverContract.DiscoverItemClickListener discoverItemClickListener) {
        this.discoverItemClickListener = discoverItemClickListener;
    }

    /**
     * Clears before adding so earlier rows do not remain, and uses the same items both for display
     * and for the "more" screen.
     */
    public void setContent(String ModelName, List<DiscoverModelItem> items) {
        this.contentItems.clear();
        this.contentItems.addAll(items);
        discoverModelList.setModelTyeName(ModelName);
        discoverModelList.setDiscoverModelItems(items);
        notifyDataSetChanged();
    }

    /**
     * Every row has one view type, so onCreateViewHolder ignores viewType and always inflates the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_content_special, parent, false);
        return new DefaultModelSpecialAdapter.ContentViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DefaultModelSpecialAdapter.ContentViewHolder) {
            DefaultModelSpecialAdapter.ContentViewHolder contentHolder = (DefaultModelSpecialAdapter.ContentViewHolder) holder;

            // 按奇偶位置显示不同的间隔块
            contentHolder.vBlock1.setVisibility(View.GONE);
            contentHolder.vBlock2.setVisibility(View.GONE);
            // Even positions show vBlock2 and odd positions show vBlock1; for example, position 3
            // gives 3 % 2 == 1, so vBlock1 is shown.
            if (position % 2 == 0) contentHolder.vBlock2.setVisibility(View.VISIBLE);
            else contentHolder.vBlock1.setVisibility(View.VISIBLE);
            // Turns the two-character text backslash-n into a real line break, so titles can span
            // lines; getModelName must not return null.
            contentHolder.title.setText(contentItems.get(position).getModelName().replace("\\n", "\n"));
            contentHolder.title.setTextColor(Color.BLACK);

            //处理图标路径
            String imageUrl = contentItems.get(position).getImageUrl();
            // imageUrl must not be null; "more" marks the tile that opens the full list, and a
            // relative path such as "icons/a.png" (no "http") gets TMServerConfig.BASE_URL
            // prepended.
            if (!imageUrl.contains("http") && !imageUrl.equals("more")) {
                imageUrl = TMServerConfig.BASE_URL + imageUrl;
            }

            if (imageUrl.equals("more")) {
                Glide.with(mContext).load(R.drawable.find_default_more).into(contentHolder.image);
            } else {
                Glide.with(mContext).load(imageUrl).into(contentHolder.image);
            }

            // The anonymous listener can only capture an effectively final local, and imageUrl is
            // reassigned above.
            String finalUrl = imageUrl;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!finalUrl.equals("more")) {
                        // With no listener set, a click on an ordinary tile does nothing.
                        if (discoverItemClickListener != null) {
                            discoverItemClickListener.onItemClick(contentItems.get(position));
                        }
                    } else {
                        //跳转到全部列表界面
                        Intent intent = new Intent(mContext, FindDefaultMoreActivity.class);
                        Bundle bundle = new Bundle();
                        // The activity receives the whole discoverModelList as a JSON string under
                        // the key "data", not only the tapped item.
                        bundle.putString("data", gson.toJson(discoverModelList));
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return contentItems.size();
    }

    /**
     * Displays discoverModelChildren but sends discoverModelItems to the "more" screen, so the
     * grid can show a shortened list while the "more" screen receives the full one.
     */
    public void setContent(String modelName, List<DiscoverModelItem> discoverModelChildren, List<DiscoverModelItem> discoverModelItems) {

        contentItems.clear();
        contentItems.addAll(discoverModelChildren);

        discoverModelList.setModelTyeName(modelName);
        discoverModelList.setDiscoverModelItems(discoverModelItems);
        notifyDataSetChanged();

    }

    /**
     * 内容 ViewHolder
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {

        View vBlock1;

        View vBlock2;

        ImageView image;

        TextView title;

        /**
         * Looks up the four child views once per holder, so each bind reuses them instead of
         * searching the layout again.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.content_item_text);
            image = itemView.findViewById(R.id.content_item_image);
            vBlock1 = itemView.findViewById(R.id.content_item_v_block_1);
            vBlock2 = itemView.findViewById(R.id.content_item_v_block_2);
        }
    }
}
