/*
 * Renders one horizontal strip of followed accounts from a MatixDataBean inside a multi-type list.
 * The binder keeps a callback and a card plate type, which each holder passes to its own
 * AtteentAdapter when it is created. Binding copies the item's matrix_list into the holder's
 * cached list and into the adapter. A full bind skips this copy when the cache already holds every
 * entry, while a bind with payloads always copies. The header row and divider are shown or hidden
 * from the card plate type.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatixDataBean;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.adapter.AtteentAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.MatrixAttenCallback;
import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AttentionGridBinder extends ItemViewBinder<MatixDataBean, AttentionGridBinder.AttetGridViewHolder> {


    private MatrixAttenCallback callback;
    /**
     * A value of 0 hides the header row and divider; any other value shows them. The value is also
     * forwarded to every adapter the holders create.
     */
    private int cardPlateType = 0;

    public AttentionGridBinder(MatrixAttenCallback callback, int cardPlateType) {
        this.callback = callback;
        this.cardPlateType = cardPlateType;
    }

    @Override
    protected AttetGridViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new AttetGridViewHolder(inflater.inflate(R.layout.matrix_item_layout_grid, parent, false));
    }

    @Override
    protected void onBindViewHolder(AttetGridViewHolder holder, MatixDataBean item) {
        if (cardPlateType == 0) {
            holder.view1.setVisibility(View.GONE);
            holder.linear_head.setVisibility(View.GONE);
        } else {
            holder.view1.setVisibility(View.VISIBLE);
            holder.linear_head.setVisibility(View.VISIBLE);

        }
        // containsAll relies on Matrixlist equality: cache [a,b,c] with new list [a,b] counts as
        // already shown, so the title and adapter are left untouched. The title is only set on
        // this path.
        if (!holder.matrixlists.containsAll(item.matrix_list)) {
            holder.text_title.setText(item.plate_name);
            holder.matrixlists.clear();
            holder.matrixlists.addAll(item.matrix_list);
            holder.atteentAdapter.addList(item.matrix_list);
        }
    }

    @Override
    protected void onBindViewHolder(AttetGridViewHolder holder, MatixDataBean item, List<Object> payloads) {
        // Non-empty payloads mean a partial refresh: the list is copied without the containsAll
        // check and the title is left as it was.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item);
        } else {
            if (cardPlateType == 0) {
                holder.view1.setVisibility(View.GONE);
                holder.linear_head.setVisibility(View.GONE);
            } else {
                holder.view1.setVisibility(View.VISIBLE);
                holder.linear_head.setVisibility(View.VISIBLE);
            }
            holder.matrixlists.clear();
            holder.matrixlists.addAll(item.matrix_list);
            holder.atteentAdapter.addList(item.matrix_list);
        }
    }


    /**
     * A non-static inner class, so its constructor can read callback and cardPlateType from the
     * enclosing binder.
     */
    class AttetGridViewHolder extends RecyclerView.ViewHolder {


        private RecyclerView grid_recycler;
        private TextView text_title;
        private View view1;
        private View image;
        private ConstraintLayout linear_head;

        private AtteentAdapter atteentAdapter;
        private List<Matrixlist> matrixlists = new ArrayList<>();

        public AttetGridViewHolder(View itemView) {
            super(itemView);

            grid_recycler = itemView.findViewById(R.id.grid_recycler);

            text_title = itemView.findViewById(R.id.text_title);
            view1 = itemView.findViewById(R.id.view1);
            image = itemView.findViewById(R.id.image);
            linear_head = itemView.findViewById(R.id.linear_head);

            // The nested list scrolls sideways, giving one horizontal strip per bound item.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            grid_recycler.setLayoutManager(linearLayoutManager);

            // The adapter is created once per holder with the binder's card plate type. Each time
            // the adapter's listener fires, it forwards to callback.update().
            atteentAdapter = new AtteentAdapter(() -> {
                callback.update();
            }, cardPlateType);
            grid_recycler.setAdapter(atteentAdapter);
            // The accent image takes the theme color once at creation, so a theme change shows
            // only on newly created holders.
            image.setBackgroundColor(ServerConfig.getThemeColor(itemView.getContext()));
            // A tap on the header opens ConcerMoreActivity with view_type 0.
            linear_head.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), ConcerMoreActivity.class);
                intent.putExtra("view_type", 0);
                itemView.getContext().startActivity(intent);

            });
        }


    }



}
