/*
 * Lists group tags as check boxes whose checked flag lives in each GroupResp. The same list is
 * exposed through getGroupRespList, so a caller can read which tags were chosen. addList replaces
 * the contents, and each click flips the bound item's flag.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;

import java.util.ArrayList;
import java.util.List;

public class MatrixTagAdapter extends RecyclerView.Adapter<MatrixTagAdapter.TagViewHolder> {

    private List<GroupResp> groupRespList = new ArrayList<>();

    /**
     * Returns the adapter's own list, not a copy, so the isChecked values read from it reflect the
     * user's clicks.
     */
    public List<GroupResp> getGroupRespList() {
        return groupRespList;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_tag_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        GroupResp item = groupRespList.get(position);
        holder.checkBox.setText(item.name);
        holder.checkBox.setChecked(item.isChecked);
        // The CheckBox toggles its own display on click, so only the model flag is flipped here.
        // The flag stays in step with the view, and setChecked restores it when the row is
        // rebound.
        holder.checkBox.setOnClickListener(v ->{
            item.isChecked = !item.isChecked;
        });
    }

    @Override
    public int getItemCount() {
        return groupRespList.size();
    }

    public void addList(List<GroupResp> groupRespList)
    {
        this.groupRespList.clear();
        this.groupRespList.addAll(groupRespList);
        notifyDataSetChanged();
    }

    class TagViewHolder extends RecyclerView.ViewHolder
    {

        private CheckBox checkBox;
        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
