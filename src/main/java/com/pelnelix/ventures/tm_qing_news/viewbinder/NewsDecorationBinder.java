/*
 * Supplies a fixed decoration row for NewsDecoration items from its own layout; the item
 * contributes no data to the view.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsDecoration;

import me.drakeet.multitype.ItemViewBinder;

public class NewsDecorationBinder extends ItemViewBinder<NewsDecoration, NewsDecorationBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.tm_qing_news_news_decoration_layout, parent, false));
    }

    /**
     * Nothing to bind: the layout alone defines the row, so recycling needs no update.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewsDecoration item) {

    }

    /**
     * A static holder that only wraps the inflated view and keeps no fields.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
