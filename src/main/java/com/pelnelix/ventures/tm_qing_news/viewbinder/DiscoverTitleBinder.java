/*
 * Renders a discover section header from a DiscoverTitle. The header icon tint and the more-button
 * click handler are set up once when the holder is created. Binding only changes the text, so the
 * tint uses the theme color read at creation.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverTitleBinder extends ItemViewBinder<DiscoverTitle, DiscoverTitleBinder.DiscoverTitlteViewHolder> {
    @Override
    protected DiscoverTitlteViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new DiscoverTitlteViewHolder(inflater.inflate(R.layout.item_tm_qing_new_discover_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(DiscoverTitlteViewHolder holder, DiscoverTitle item) {
        // typeName is the only field taken from the bound item.
        holder.typeName.setText(item.typeName);
    }

    class DiscoverTitlteViewHolder extends RecyclerView.ViewHolder {

        private TextView typeName;

        private DiscoverTitlteViewHolder(View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.typeName);
            TextView discoverMoreBtn = itemView.findViewById(R.id.discover_more_btn);
            // Wraps the header icon so it can be tinted; mutate gives this view its own drawable
            // state, so the tint does not carry over to other users of the same resource.
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(itemView.getContext(), R.mipmap.tm_qing_news_discover_header));
            drawable = drawable.mutate();
            DrawableCompat.setTint(drawable, ServerConfig.getThemeColor(itemView.getContext()));
            typeName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The handler needs only the item view's context and no bound item, so it behaves the
            // same for every title row.
            discoverMoreBtn.setOnClickListener(v -> {
                TMNewsNavigateActivity.navigate2Discover(itemView.getContext());
            });
        }
    }
}
