/*
 * Shows provinces in a letter-grouped list using the city item layout. A header with the sort
 * letters appears above the first province of each run, and taps report their position to
 * OnItemClickListener. updateListView swaps the list and rebinds all rows. getProvinceBeans
 * returns the current list, which is the list that click positions index into.
 */
package com.pelnelix.ventures.violation.inquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.bean.ProvinceBean;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ListViewHolder> {

    private Context mContext;
    private List<ProvinceBean> provinceBeans;
    private OnItemClickListener onItemClickListener;

    public ProvinceAdapter(Context context, List<ProvinceBean> data, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.provinceBeans = data;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        ProvinceBean bean = provinceBeans.get(position);

        // Comparing with the previous item groups only adjacent equal letters, so an unsorted list
        // repeats headers; A, B, A shows a header on every row. Setting VISIBLE in the else branch
        // undoes a GONE left on a recycled row.
        if (position != 0 && provinceBeans.get(position - 1).getSortLetters().equals(bean.getSortLetters())) {
            holder.indexTv.setVisibility(View.GONE);
        } else {
            holder.indexTv.setVisibility(View.VISIBLE);
            holder.indexTv.setText(bean.getSortLetters());
        }

        holder.nameTv.setText(bean.getProvinceName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time; it stays correct because
                // updateListView rebinds every row.
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return provinceBeans.size();
    }

    public void updateListView(List<ProvinceBean> data) {
        this.provinceBeans = data;
        notifyDataSetChanged();
    }

    public List<ProvinceBean> getProvinceBeans() {
        return provinceBeans;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {

        TextView indexTv;
        TextView nameTv;

        ListViewHolder(View view) {
            super(view);
            indexTv = view.findViewById(R.id.index_tv);
            nameTv = view.findViewById(R.id.name_tv);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


}
