/*
 * Shows paged service search results as an image and a name per row, and opens the tapped service
 * through TMNewsNavigateActivity.navigate2Service. Each holder keeps the ServiceInfo it last
 * bound, and its click listener, created once, reads that field when tapped.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceInfo;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchServiceAdapter extends RecyclerView.Adapter<SearchServiceAdapter.ServiceViewHolder> {

    private List<ServiceInfo> serviceInfos = new ArrayList<>();

    /**
     * Page 1 replaces the rows and any other page appends to them; every call redraws the whole
     * list.
     */
    public void setServiceInfos(List<ServiceInfo> serviceInfos, int page) {
        if (page == 1) this.serviceInfos.clear();
        this.serviceInfos.addAll(serviceInfos);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_service_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        ServiceInfo serviceInfo = serviceInfos.get(position);
        // Stored for the click listener, which is set only once per holder and must act on the
        // current row.
        holder.serviceInfo = serviceInfo;
        Glide.with(holder.itemView).load(serviceInfo.serviceImg).into(holder.imageThumb);
        holder.tvTitle.setText(serviceInfo.serviceName);

    }

    @Override
    public int getItemCount() {
        return serviceInfos.size();
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageThumb;
        private TextView tvTitle;
        private ServiceInfo serviceInfo;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // The context is taken once per holder. A tap passes the service id, a fixed 0 and the
            // service image to navigate2Service.
            Context context = itemView.getContext();
            itemView.setOnClickListener(v -> TMNewsNavigateActivity.navigate2Service(context, serviceInfo.serviceId, 0, serviceInfo.serviceImg));
        }
    }
}
