/*
 * Shows MatrixInfo entries as rows with a circular logo, a name and an optional type icon. Row
 * taps are reported by position to a listener set through setOnItemClickListener, and nothing
 * happens on a tap while that listener is null. addList replaces all data and rebinds every row.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.MediaListViewHolder> {

    private List<MatrixInfo> matrixInfos = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemListener(int position);
    }

    @Override
    public MediaListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaListViewHolder holder, int position) {
        MatrixInfo matrixInfo = matrixInfos.get(position);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixInfo.matrix_logo, holder.image_icon);
        holder.mediaTitle.setText(matrixInfo.matrix_name);
        // The type icon shows only when identify is 1 and typeIcon is non-empty. Otherwise it is
        // hidden, which also clears it from a recycled row that showed one before.
        if (matrixInfo.identify == 1 && !TextUtils.isEmpty(matrixInfo.typeIcon)) {
            GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixInfo.typeIcon, holder.indentify_icon);
            holder.indentify_icon.setVisibility(View.VISIBLE);
        } else {
            holder.indentify_icon.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures this bind's position, an index into
        // matrixInfos.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener!=null) {
                onItemClickListener.OnItemListener(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return matrixInfos.size();
    }

    /**
     * Replaces the rows with a copy of the given entries; an empty list leaves no rows.
     */
    public void addList(List<MatrixInfo> stringList) {
        matrixInfos.clear();
        matrixInfos.addAll(stringList);
        notifyDataSetChanged();
    }

    class MediaListViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_icon;
        private ImageView indentify_icon;
        private TextView mediaTitle;

        public MediaListViewHolder(View view) {
            super(view);
            image_icon = view.findViewById(R.id.image_icon);
            indentify_icon = view.findViewById(R.id.indentify_icon);
            mediaTitle = view.findViewById(R.id.media_name);
        }

    }
}
