/*
 * Renders the title row above history records, with a tag in the theme color and a clear control.
 * Tapping clear edits the list held by the adapter this binder is registered with. It removes the
 * title row itself and every item equal to an entry of HistoryManger's cache, refreshes the whole
 * list, and then calls clearHistory.
 */
package com.pelnelix.ventures.tm_discover.viewbinder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.HistoryManger;
import com.pelnelix.ventures.tm_discover.pojo.TitleType;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RecordTitleViewBinder extends ItemViewBinder<TitleType, RecordTitleViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_record_title_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleType item) {
        holder.title.setText(item.title);
    }

    /**
     * The class is non-static so the click handler can reach
     * RecordTitleViewBinder.this.getAdapter().
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.group_title);
            itemView.findViewById(R.id.tag).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext())));
            itemView.findViewById(R.id.clear).setOnClickListener(v -> {
                MultiTypeAdapter adapter = RecordTitleViewBinder.this.getAdapter();
                // The adapter's items must be a me.drakeet.multitype.Items instance, otherwise
                // this cast throws ClassCastException.
                Items items = (Items) adapter.getItems();
                int position = getAdapterPosition();
                // getAdapterPosition() returns -1 when the holder has no position. The range check
                // then skips removing the title, but the history entries below are still removed.
                if (items.size() > position && position >= 0) {
                    items.remove(position);
                }
                // The cached entries are taken from getCache and removed from the list before
                // clearHistory is called. notifyDataSetChanged then covers both removals, since
                // many rows shift position.
                items.removeAll(HistoryManger.getInstance().getCache());
                adapter.notifyDataSetChanged();
                HistoryManger.getInstance().clearHistory(itemView.getContext());
            });
        }
    }
}
