/*
 * Lists service groups as rows, each with a name and a nested two-column grid filled by its own
 * DefaultModelSpecialAdapter. setContent replaces the whole list and redraws. The click listener
 * is handed to each nested adapter at bind time, so it reaches only rows bound after it is set. A
 * group with a positive num and more items than num is cut to its first num-1 items plus a
 * generated "more" tile, and the full list is passed to the nested adapter as well.
 */
package com.quavovik.tm_own_find.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.view.discover_new.DiscoverContract;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelItem;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelList;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组服务：每组一个标题和两列服务；超过 num 个时只显示前 num-1 个和“更多”
 */
public class DiscoverSpecialAdapter extends RecyclerView.Adapter<DiscoverSpecialAdapter.GroupHolder> {
    private final Context context;
    private final List<DiscoverModelList> groups = new ArrayList<>();
    /**
     * May be null; it is passed as-is to every nested adapter.
     */
    private DiscoverContract.DiscoverItemClickListener discoverItemClickListener;

    public DiscoverSpecialAdapter(Context context) {
        this.context = context;
    }

    public void setDiscoverItemClickListener(DiscoverContract.DiscoverItemClickListener discoverItemClickListener) {
        this.discoverItemClickListener = discoverItemClickListener;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list don't
     * show until this is called again; a null list throws from addAll.
     */
    public void setContent(List<DiscoverModelList> content) {
        groups.clear();
        groups.addAll(content);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_special_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        DiscoverModelList group = groups.get(position);
        List<DiscoverModelItem> items = group.getDiscoverModelItems();
        holder.name.setText(group.getModelTyeName());
        // A fresh nested adapter on every bind, so a recycled row never keeps the previous group's
        // items.
        DefaultModelSpecialAdapter adapter = new DefaultModelSpecialAdapter(context, false);
        adapter.setDiscoverItemClickListener(discoverItemClickListener);
        // Example: num 6 with 9 items shows items 0 to 4 plus the more tile, six cells in all.
        // With num 0, or with 6 items or fewer, every item is shown.
        if (group.getNum() > 0 && items.size() > group.getNum()) {
            List<DiscoverModelItem> shown = new ArrayList<>(items.subList(0, group.getNum() - 1));
            // The placeholder carries only a localized name and the literal image_url "more"; the
            // three-argument setContent also receives the untrimmed list.
            JsonObject more = new JsonObject();
            more.addProperty("model_name", context.getString(R.string.ownfind_more));
            more.addProperty("image_url", "more");
            DiscoverModelItem moreItem = new DiscoverModelItem();
            moreItem.setInfo(more);
            shown.add(moreItem);
            adapter.setContent(group.getModelTyeName(), shown, items);
        } else {
            adapter.setContent(group.getModelTyeName(), items);
        }
        // A new two-column grid manager on every bind; nested scrolling is off so the outer list
        // handles scrolling.
        holder.items.setLayoutManager(new GridLayoutManager(context, 2));
        holder.items.setNestedScrollingEnabled(false);
        holder.items.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final RecyclerView items;

        GroupHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvGroupName);
            items = itemView.findViewById(R.id.rvGroupItems);
        }
    }
}
