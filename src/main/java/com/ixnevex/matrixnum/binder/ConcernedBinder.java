/*
 * Binds a MatixDataBean into a row that holds a horizontal strip of Matrixlist entries and a
 * "more" link. Each holder keeps its own copy of the list it last displayed and refills the
 * adapter only when the incoming list differs from that copy. The more link opens
 * ConcerMoreActivity with view_type 0.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatixDataBean;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.adapter.ConcernedAdapter;
import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ConcernedBinder extends ItemViewBinder<MatixDataBean, ConcernedBinder.ConcernedViewHolder> {

    @NonNull
    @Override
    protected ConcernedViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ConcernedViewHolder(inflater.inflate(R.layout.matrix_item_concerned, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ConcernedViewHolder holder, @NonNull MatixDataBean item) {
        // The adapter is refilled only when the cached list differs from the incoming one. If
        // the lists are equal, the strip is left as it is, which avoids resetting it on each
        // rebind.
        if (!holder.matrixlists.equals(item.matrix_list)) {
            // The holder's list is filled with addAll, so the next comparison is against what was
            // last shown, not against the bean's list object. List.equals compares the size and
            // then each element in order, using Matrixlist.equals.
            holder.matrixlists.clear();
            holder.matrixlists.addAll(item.matrix_list);
            holder.concernedAdapter.addList(item.matrix_list);
        }
    }

    class ConcernedViewHolder extends RecyclerView.ViewHolder {

        private TextView more_text;
        private RecyclerView recyclerView;
        private ConcernedAdapter concernedAdapter;
        /**
         * The list starts empty. The first bind with a non-empty list therefore always fills the
         * adapter, while a first bind with an empty list compares equal and never calls addList.
         * matrix_list must not be null: it would fail equals and then make addAll throw.
         */
        private List<Matrixlist> matrixlists=new ArrayList<>();

        public ConcernedViewHolder(@NonNull View itemView) {
            super(itemView);
            more_text = itemView.findViewById(R.id.more_text);
            recyclerView = itemView.findViewById(R.id.concerned_recycler);
            // The link colour comes from the theme colour string stored through TMSharedPUtil and
            // is read once per holder. Color.parseColor throws IllegalArgumentException if the
            // string cannot be parsed.
            more_text.setTextColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext())));
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            concernedAdapter = new ConcernedAdapter();
            recyclerView.setAdapter(concernedAdapter);
            more_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), ConcerMoreActivity.class);
                    intent.putExtra("view_type", 0);//更多
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
