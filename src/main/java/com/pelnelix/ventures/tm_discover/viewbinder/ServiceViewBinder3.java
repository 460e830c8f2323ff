/*
 * Shows a Plates.Service as an icon plus its serviceName. Bind records the item, sets the text,
 * and loads item.img into the icon through GlideApp tied to the item view. A tap forwards the
 * recorded item to NavigateUtils.navigate.
 */
package com.pelnelix.ventures.tm_discover.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class ServiceViewBinder3 extends ItemViewBinder<Plates.Service, ServiceViewBinder3.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_service3_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Service item) {
        holder.bind(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private ImageView imvIcon;
        private Plates.Service item;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.title_tv);
            imvIcon = itemView.findViewById(R.id.icon);
            // The listener is set once per holder and navigates with whatever item bind stored
            // last.
            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));
        }

        private void bind(Plates.Service item) {
            this.item = item;
            tvContent.setText(item.serviceName);
            // item.img is loaded exactly as given, without the ServerConfig.VERSION_URL prefix
            // that NineImageBinder adds to relative paths. Passing itemView to GlideApp.with
            // scopes the request to the host of that view.
            GlideApp.with(itemView)
                    .load(item.img)
                    .into(imvIcon);
        }
    }
}
