/*
 * Lists praise and collection messages, inflating the same item layout once for each entry in the
 * given list.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.server.bean.PraiseCollectionMessageBean;

import java.util.List;

public class PraiseCollectionMessageAdapter extends RecyclerView.Adapter<PraiseCollectionMessageAdapter.PCViewHolder>{

    private final List<PraiseCollectionMessageBean> messageBeanList;

    /**
     * Keeps the list by reference; changes to it show after the caller notifies the adapter.
     */
    public PraiseCollectionMessageAdapter(List<PraiseCollectionMessageBean> messageBeanList) {
        this.messageBeanList = messageBeanList;
    }

    @Override
    public PCViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message_praise_collection, parent, false);
        return new PCViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PCViewHolder holder, int position) {
        PraiseCollectionMessageBean pcMessage = messageBeanList.get(position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows.
        return messageBeanList == null ? 0 : messageBeanList.size();
    }

    public static class PCViewHolder extends RecyclerView.ViewHolder {

        public PCViewHolder(View itemView) {
            super(itemView);
        }
    }
}
