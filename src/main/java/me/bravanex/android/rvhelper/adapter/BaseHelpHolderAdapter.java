/*
 * Inflates one layout per row, lets subclasses wrap it in a holder, and binds each position's
 * item. Listeners stored in BaseAdapter are attached once per holder at creation. Binding records
 * the position and data on the holder before convert fills the views.
 */
package me.bravanex.android.rvhelper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public abstract class BaseHelpHolderAdapter<T, VH extends BaseHelperHolder<T>> extends BaseAdapter<T, VH> {

    public BaseHelpHolderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; viewType is
        // ignored, so every row uses mLayoutResId.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        VH holder = onCreateHelpHolder(rootView);

        if (mOnItemClickListener != null) {
            holder.setOnItemClickListener(mOnItemClickListener);
        }
        if (mOnItemLongClickListener != null) {
            holder.setOnItemLongClickListener(mOnItemLongClickListener);
        }
        // Child listeners are attached only when at least one id was given.
        if (mOnItemChildClickListener != null && mChildIds != null && mChildIds.length > 0) {
            holder.setOnItemChildClickListener(mOnItemChildClickListener, mChildIds);
        }
        if (mOnItemChildLongClickListener != null && mChildLongIds != null && mChildLongIds.length > 0) {
            holder.setOnItemChildLongClickListener(mOnItemChildLongClickListener, mChildLongIds);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Routes full binds through the payload overload with an empty list, and that overload
        // does not use payloads.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, List<Object> payloads) {
        T data = get(position);

        // 先统一绑定数据，让用户方便获取
        holder.bind(position, data);
        // convert方法里面进行数据填充
        convert(holder, position, data);
    }

    protected abstract VH onCreateHelpHolder(View rootView);

}
