/*
 * Shows a Plates.Service as a text row with its serviceName and opens it through
 * NavigateUtils.navigate when tapped. It inflates the same tm_discover_text_item layout as
 * RecordViewBinder and binds the same way.
 */
package com.pelnelix.ventures.tm_discover.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class ServiceViewBinder extends ItemViewBinder<Plates.Service, ServiceViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_text_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Service item) {
        // The click listener reads this field, so the assignment must run on every bind. Without
        // it, a tap would open the service previously shown in this recycled row.
        holder.item = item;
        holder.tvContent.setText(item.serviceName);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private Plates.Service item;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv);
            // The listener is attached once per holder, while no item is bound yet. It reads the
            // item field at click time instead.
            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));
        }
    }
}
