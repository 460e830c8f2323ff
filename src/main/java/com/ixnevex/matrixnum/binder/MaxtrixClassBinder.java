/*
 * Binds a MatixDataBean to a row with a horizontally scrolling nested list driven by a
 * ClassItemAdapter. The holder creates the adapter and its layout manager once. Each bind may hand
 * the bean's matrix_list to the adapter and record the bean on the holder.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatixDataBean;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.adapter.ClassItemAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MaxtrixClassBinder extends ItemViewBinder<MatixDataBean, MaxtrixClassBinder.ClassViewHolder> {
    @Override
    protected ClassViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ClassViewHolder(layoutInflater.inflate(R.layout.matrix_item_calss, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(ClassViewHolder classViewHolder, MatixDataBean mediaListBean) {
        // For an empty matrix_list, containsAll returns true, so neither matixDataBean nor the
        // adapter changes on that bind.
        if (!classViewHolder.matrixlistList.containsAll(mediaListBean.matrix_list)) {
            // matixDataBean is updated only in this branch, together with the adapter, so both
            // always describe the same item.
            classViewHolder.matixDataBean = mediaListBean;
            classViewHolder.itemAdapter.addList(mediaListBean.matrix_list, false);
        }
    }

    class ClassViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView gradView;
        private ClassItemAdapter itemAdapter;
        private List<Matrixlist> matrixlistList = new ArrayList<>();
        private MatixDataBean matixDataBean;

        public ClassViewHolder(@NonNull View view) {
            super(view);
            gradView = view.findViewById(R.id.gradView);
            itemAdapter = new ClassItemAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            // Horizontal orientation lets the class items scroll sideways inside the vertical
            // outer list.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gradView.setLayoutManager(layoutManager);
            gradView.setAdapter(itemAdapter);
        }
    }
}
