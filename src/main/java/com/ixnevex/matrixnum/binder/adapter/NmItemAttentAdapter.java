/*
 * Shows a horizontal strip of followed MatrixInfo entries, preceded by one fixed "all" cell at
 * position 0. Binding shifts every later position by one into the list. Each cell is sized to a
 * quarter of the window width. A tap on the fixed cell opens MediaChannelManagerActivity limited
 * to followed items, and a tap on any other cell opens that entry's PersonalMatrixActivity.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.ui.activity.MediaChannelManagerActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class NmItemAttentAdapter extends RecyclerView.Adapter<NmItemAttentAdapter.NmItemViewHolder> {

    /**
     * Holds only the real entries; the leading fixed cell is not stored here, so indices here are
     * one less than row positions.
     */
    private List<MatrixInfo> matrixInfos = new ArrayList<>();

    @Override
    public NmItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NmItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_nm_attent, parent, false));
    }

    @Override
    public void onBindViewHolder(NmItemViewHolder holder, int position) {
        // Row 0 is always the fixed "all" cell, with a string label and a bundled image.
        if (position == 0) {
            // A null entry marks the fixed cell, and the click listener uses this to choose which
            // screen to open.
            holder.matrixInfo = null;
            holder.textFrom.setText(holder.itemView.getContext().getString(R.string.all_attent));
            holder.matrixHead.setImageResource(R.mipmap.image_matrix_all_icon);
        } else {
            // Later rows shift back by one, so row 3 shows the entry at index 2.
            MatrixInfo matrixInfo = matrixInfos.get(position - 1);
            holder.matrixInfo = matrixInfo;
            holder.textFrom.setText(matrixInfo.matrix_name);
            GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixInfo.matrix_logo, holder.matrixHead);
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the fixed cell, so an empty list still gives one row.
        return matrixInfos.size() + 1;
    }

    public void addList(List<MatrixInfo> stringList) {
        matrixInfos.clear();
        matrixInfos.addAll(stringList);
        notifyDataSetChanged();
    }

    class NmItemViewHolder extends RecyclerView.ViewHolder {

        private MatrixInfo matrixInfo;
        private LinearLayout linearAttent;
        private ImageView matrixHead;
        private TextView textFrom;

        public NmItemViewHolder(View view) {
            super(view);
            linearAttent = view.findViewById(R.id.linear_attent);
            matrixHead = view.findViewById(R.id.matrix_head);
            textFrom = view.findViewById(R.id.text_from);
            // Each cell gets a quarter of the window width, cut to an int; a width of 1081 gives
            // 270.25, which becomes 270 px.
            int windowWidth = UITools.getWindowWidth(view.getContext());
            ViewGroup.LayoutParams layoutParams = linearAttent.getLayoutParams();
            layoutParams.width = (int) (windowWidth / 4.0);
            linearAttent.setLayoutParams(layoutParams);
            Context context = view.getContext();
            //点击订阅监听，订阅单个时候要跳转该媒体首页，订阅全部的话要跳转到订阅界面
            view.setOnClickListener(v -> {
                // Decided when the tap happens from the field set at bind time, so a recycled
                // holder follows its current row.
                if (matrixInfo == null) {
                    Intent intent = new Intent(context, MediaChannelManagerActivity.class);
                    intent.putExtra("only_show_attented", true);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PersonalMatrixActivity.class);
                    intent.putExtra("matrix_id", matrixInfo.matrix_id);
                    view.getContext().startActivity(intent);
                }
            });
        }

    }
}
