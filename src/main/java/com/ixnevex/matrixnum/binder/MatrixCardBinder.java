/*
 * Binds a MatixDataBean to a row containing a horizontal nested list whose adapter,
 * CardItemBinder, shows the bean's matrix_list entries. Each holder creates its own layout manager
 * and adapter once, in its constructor, and binding only passes the entries on to that adapter.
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
import com.ixnevex.matrixnum.binder.adapter.CardItemBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MatrixCardBinder extends ItemViewBinder<MatixDataBean, MatrixCardBinder.CardViewHolder> {

    @Override
    protected CardViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new CardViewHolder(layoutInflater.inflate(R.layout.matrix_item_card, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(CardViewHolder cardViewHolder, MatixDataBean mediaListBean) {
        // The entries are passed on unless stringList already contains all of them. For an empty
        // matrix_list, containsAll returns true, so the nested adapter keeps whatever it already
        // held.
        if (!cardViewHolder.stringList.containsAll(mediaListBean.matrix_list)) {
            cardViewHolder.cardItemBinder.addList(mediaListBean.matrix_list);
        }
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private List<Matrixlist> stringList = new ArrayList<>();
        private CardItemBinder cardItemBinder;

        public CardViewHolder(@NonNull View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycler_card);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
            // Horizontal orientation makes the cards scroll sideways inside the outer list.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            cardItemBinder = new CardItemBinder();
            recyclerView.setAdapter(cardItemBinder);
        }
    }
}
