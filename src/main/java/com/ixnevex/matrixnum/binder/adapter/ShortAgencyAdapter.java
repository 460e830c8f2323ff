/*
 * Shows groups from ShortListResp as rows with a circular image and a name, and opens
 * ShortClassActivity for the tapped group. The click passes the group's id, name and image address
 * as extras, along with a fixed class_type value.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ShortListResp;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortAgencyAdapter extends RecyclerView.Adapter<ShortAgencyAdapter.AgencyViewHolder> {
    private List<ShortListResp.Group> groupList = new ArrayList<>();

    public ShortAgencyAdapter(List<ShortListResp.Group> groupList) {
        // Keeps the caller's list itself rather than a copy, so changes to it show only after the
        // adapter is notified.
        this.groupList = groupList;
    }

    @NonNull
    @Override
    public AgencyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AgencyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_item_conner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AgencyViewHolder holder, int position) {
        // The image is requested only when the group has a non-empty image address.
        if (!TextUtils.isEmpty(groupList.get(position).img)) {
            GlideUtils.loadCircleImage(holder.itemView.getContext(), groupList.get(position).img, holder.iv_icon);
        }
        holder.title_text.setText(groupList.get(position).name);
        // The listener looks up the group at the bind-time position each time the row is tapped.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(holder.itemView.getContext(), ShortClassActivity.class);
            intent.putExtra("class_type", "clas");
            intent.putExtra("id", groupList.get(position).id);
            intent.putExtra("title", groupList.get(position).name);
            intent.putExtra("head_url", groupList.get(position).img);
            holder.itemView.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    class AgencyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView title_text;
        private ImageView asset_icon;

        public AgencyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            title_text = itemView.findViewById(R.id.title_text);
            asset_icon = itemView.findViewById(R.id.asset_icon);
            // asset_icon is hidden once per holder and no bind shows it again, so it stays hidden
            // in every row.
            asset_icon.setVisibility(View.GONE);
        }
    }
}
