/*
 * Shows a plate as a titled header above a horizontal list of its matrix entries, held in a nested
 * RecyclerView. The holder keeps its own copy of the entries it last gave the adapter. A full bind
 * refreshes the title and the list only when some plate entry is missing from that copy. A bind
 * that carries a payload refreshes the list without the check and shows the header. Tapping the
 * header finds a class by name and calls a static method on it through reflection.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.AtteentAdapter;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixListInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AttentionGridBinder extends ItemViewBinder<Plates.Plate, AttentionGridBinder.AttetGridViewHolder> {


    @NonNull
    @Override
    protected AttetGridViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AttetGridViewHolder(inflater.inflate(R.layout.item_tm_news_qing_layout_grid, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AttetGridViewHolder holder, Plates.Plate plate) {
        // Example: with a cached [A, B, C] and a plate holding [A, B], containsAll is true and
        // nothing changes. A plate holding [A, D] triggers the refresh. The match uses
        // MatrixListInfo.equals.
        if (!holder.matrixlists.containsAll(plate.matrixListInfos)) {
            holder.text_title.setText(plate.plateName);
            holder.matrixlists.clear();
            holder.matrixlists.addAll(plate.matrixListInfos);
            holder.atteentAdapter.addList(plate.matrixListInfos);
        }

    }

    @Override
    protected void onBindViewHolder(@NonNull AttetGridViewHolder holder, Plates.Plate plate, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, so the checked bind runs. Any payload forces
        // the list refresh and makes the header visible, but the title stays as it was.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, plate);
        } else {
            holder.linear_head.setVisibility(View.VISIBLE);
            holder.matrixlists.clear();
            holder.matrixlists.addAll(plate.matrixListInfos);
            holder.atteentAdapter.addList(plate.matrixListInfos);
        }
    }

    class AttetGridViewHolder extends RecyclerView.ViewHolder {

        /**
         * Copy of the entries last given to the adapter, used only for the comparison in
         * onBindViewHolder.
         */
        private List<MatrixListInfo> matrixlists = new ArrayList<>();

        private RecyclerView grid_recycler;
        private TextView text_title;
        private LinearLayout linear_head;
        private AtteentAdapter atteentAdapter;
        private View image;

        public AttetGridViewHolder(@NonNull View itemView) {
            super(itemView);
            grid_recycler = itemView.findViewById(R.id.grid_recycler);
            text_title = itemView.findViewById(R.id.text_title);
            linear_head = itemView.findViewById(R.id.linear_head);
            image = itemView.findViewById(R.id.image);

            // The theme colour is read once, when the holder is created, so a later colour change
            // reaches only new holders.
            int themeColor = ServerConfig.getThemeColor(itemView.getContext());
            image.setBackgroundColor(themeColor);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


            grid_recycler.setLayoutManager(linearLayoutManager);
            atteentAdapter = new AtteentAdapter();
            grid_recycler.setAdapter(atteentAdapter);

            linear_head.setOnClickListener(view -> {
                try {
                    Class<?> cls = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                    // getMethod needs the exact parameter types: a Context and a primitive int.
                    // Any failure in the lookup or the call lands in the catch, which shows the
                    // turn-fail toast.
                    Method m = cls.getMethod("startAttentManager", new Class[]{Context.class, int.class});
                    // static method, receiver is ignored
                    m.invoke(null, itemView.getContext(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(itemView.getContext(), itemView.getContext().getResources().getString(R.string.tm_qing_news_turn_fail));
                }
            });
        }
    }


}
