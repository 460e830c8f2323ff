/*
 * Lists followed matrix accounts, at most ten, each with a logo, a name and an identity icon. The
 * icon is shown only when identify is 1 and the type icon is nonempty. Tapping a row opens
 * PersonalMatrixActivity for that account, then moves the tapped account to the front of the list,
 * so the most recently opened account is shown first.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已关注矩阵号列表
 */
public class ConcernedAdapter extends RecyclerView.Adapter<ConcernedAdapter.ConcerViewHolder> {

    private List<Matrixlist> matrixlists = new ArrayList<>();

    @Override
    public ConcerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConcerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_item_conner, parent, false));
    }

    @Override
    public void onBindViewHolder(ConcerViewHolder holder, int position) {
        Matrixlist items = matrixlists.get(position);
        holder.matrixlist = items;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), items.matrix_logo, holder.iv_icon);
        holder.title_text.setText(items.matrix_name);
        // The icon is hidden in every other case, so a recycled row does not keep an earlier
        // account's icon.
        if (items.identify == 1 && !TextUtils.isEmpty(items.typeIcon)) {
            GlideUtils.loadCircleImage(holder.itemView.getContext(), items.typeIcon, holder.asset_icon);
            holder.asset_icon.setVisibility(View.VISIBLE);
        } else {
            holder.asset_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Only the first ten entries are shown: with 15 accounts, 10 rows appear.
        return matrixlists.size() <= 10 ? matrixlists.size() : 10;
    }

    public void addList(List<Matrixlist> newMatrlists) {
        matrixlists.clear();
        matrixlists.addAll(newMatrlists);
        notifyDataSetChanged();
    }

    class ConcerViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_icon;
        private TextView title_text;
        private ImageView asset_icon;
        private Matrixlist matrixlist;

        public ConcerViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            title_text = itemView.findViewById(R.id.title_text);
            asset_icon = itemView.findViewById(R.id.asset_icon);

            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", matrixlist.matrix_id);
                itemView.getContext().startActivity(intent);
                // Removes the tapped account by equals, then rebuilds the list with it first. For
                // A, B, C and a tap on C, the result is C, A, B.
                matrixlists.remove(matrixlist);
                List<Matrixlist> newMatrix = new ArrayList<>();
                newMatrix.add(matrixlist);
                newMatrix.addAll(matrixlists);
                // addList copies the elements into matrixlists, so the adapter no longer depends
                // on newMatrix.
                addList(newMatrix);
                // Clearing newMatrix two seconds later touches only the temporary list, since its
                // elements were already copied.
                itemView.postDelayed(() -> newMatrix.clear(), 2000);
            });
        }
    }

}
