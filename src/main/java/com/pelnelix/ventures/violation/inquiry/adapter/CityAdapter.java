/*
 * Shows an alphabetical city list with a letter header above the first city of each group, and
 * reports taps to OnItemClickListener with the tapped position. The caller supplies the list
 * already sorted by sort letters. updateListView swaps in a new list and rebinds every row.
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
import com.pelnelix.ventures.violation.inquiry.bean.CityBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ListViewHolder> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private List<CityBean> cityBeans;

    public CityAdapter(Context context, List<CityBean> data,OnItemClickListener onItemClickListener){
        mContext = context;
        this.cityBeans = data;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        CityBean bean  = cityBeans.get(position);

        // Headers appear only where the letter changes from the previous item, so the list must be
        // sorted; letters A, A, B show headers at positions 0 and 2. The else branch also restores
        // a header that was hidden on a recycled row.
        if (position != 0 && cityBeans.get(position-1).getSortLetters().equals(bean.getSortLetters())){
            holder.indexTv.setVisibility(View.GONE);
        }else {
            holder.indexTv.setVisibility(View.VISIBLE);
            holder.indexTv.setText(bean.getSortLetters());
        }

        holder.nameTv.setText(bean.getCity_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so callers must supply one.
                onItemClickListener.onItemClick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityBeans.size();
    }

    public void updateListView(List<CityBean> data) {
        // The new list replaces the old reference and every row is rebound, so click positions
        // match the new list.
        this.cityBeans = data;
        notifyDataSetChanged();
    }

    public List<CityBean> getCityBeans(){
        return cityBeans;
    }

    class ListViewHolder extends RecyclerView.ViewHolder{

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
