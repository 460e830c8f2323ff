/*
 * Holds the item list and listener settings shared by the RecyclerView adapters here. getItemCount
 * reads mDatas, and subclasses attach the stored listeners when they create holders. No data
 * method here calls a notify method, so callers must notify the RecyclerView after changing the
 * list.
 */
package me.bravanex.android.rvhelper.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    int mLayoutResId;
    public List<T> mDatas = new ArrayList<>();
    OnItemClickListener<T> mOnItemClickListener;
    OnItemLongClickListener<T> mOnItemLongClickListener;

    int[] mChildIds;
    OnItemChildClickListener<T> mOnItemChildClickListener;

    int[] mChildLongIds;
    OnItemChildLongClickListener<T> mOnItemChildLongClickListener;

    public BaseAdapter(int layoutResId) {
        this.mLayoutResId = layoutResId;
    }

    protected abstract void convert(VH holder, int position, T data);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<T> onItemChildClickListener, int... childIds) {
        // The ids and listener are read only when a holder is created, so holders created earlier
        // keep the listeners they already had.
        mChildIds = childIds;
        this.mOnItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener<T> onItemChildLongClickListener, int... childIds) {
        mChildLongIds = childIds;
        this.mOnItemChildLongClickListener = onItemChildLongClickListener;
    }

    public void addData(List<T> data) {
        // An empty list does nothing, and a null list throws NullPointerException.
        if (!data.isEmpty()) {
            mDatas.addAll(data);
        }
    }

    public void addData(int position, List<T> data) {
        if (data.isEmpty()) {
            return;
        }
        mDatas.addAll(position, data);
    }

    public void addData(T data) {
        mDatas.add(data);
    }

    public void addData(int position, T data) {
        mDatas.add(position, data);
    }

    public void remove(T data) {
        mDatas.remove(data);
    }

    /**
     * When T is Integer, passing an int primitive picks this overload and removes by index, not by
     * value.
     */
    public void remove(int position) {
        mDatas.remove(position);
    }

    public void remove(List<T> data) {
        if (!data.isEmpty()) {
            // removeAll drops every element equal to any element in data, duplicates included.
            mDatas.removeAll(data);
        }
    }

    public T get(int position) {
        return mDatas.get(position);
    }

    public void resetData(List<T> data) {
        // An empty list leaves the current items in place; use clearData to empty the adapter.
        if (!data.isEmpty()) {
            this.mDatas.clear();
            this.mDatas.addAll(data);
        }
    }

    public void clearData() {
        this.mDatas.clear();
    }

    public boolean contains(T data) {
        return mDatas.contains(data);
    }

}
