/*
 * Shows a horizontal row of followed matrix entries, each a round logo and a name, sized so that
 * five cells span the screen. addList fills the adapter's own list and redraws it. Binding stores
 * each item on its holder, so the holder's single click listener opens PersonalMatrixActivity with
 * that item's matrix_id.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.HrAtten;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class SuperHorizAdapter extends RecyclerView.Adapter<SuperHorizAdapter.SuperHorizanViewHolder> {

    private List<HrAtten> hrAttenList = new ArrayList<>();

    public SuperHorizAdapter() {
    }



    @NonNull
    @Override
    public SuperHorizanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuperHorizanViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_super_horizan, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull SuperHorizanViewHolder holder, int position) {
        HrAtten hrAtten = hrAttenList.get(position);
        // The item is recorded on the holder because the click listener is made once, in the
        // constructor. Since holders are reused, the listener must read whichever item the holder
        // is bound to now.
        holder.atten = hrAtten;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), hrAtten.matrixLogo, holder.matrixHead);
        holder.textFrom.setText(hrAtten.matrixName);
    }

    @Override
    public int getItemCount() {
        return hrAttenList.size();
    }

    class SuperHorizanViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearAtten;
        private ImageView matrixHead;
        private TextView textFrom;
        private HrAtten atten;

        public SuperHorizanViewHolder(@NonNull View itemView) {
            super(itemView);
            linearAtten = itemView.findViewById(R.id.linear_atten);
            matrixHead = itemView.findViewById(R.id.matrix_head);
            textFrom = itemView.findViewById(R.id.text_from);

            // Cell width is the window width minus the 30 value from UITools.dip2px, split five
            // ways with integer division. For a width of 1080 and a margin of 90, that gives 990 /
            // 5 = 198.
            int screenWidth = UITools.getWindowWidth(itemView.getContext()) - UITools.dip2px(itemView.getContext(), 30);
            ViewGroup.LayoutParams layoutParams = linearAtten.getLayoutParams();
            layoutParams.width = screenWidth / 5;
            linearAtten.setLayoutParams(layoutParams);

            itemView.setOnClickListener(onClickListener -> {
                Context context = itemView.getContext();
                Intent intent = new Intent(context, PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", atten.matrixId);
                context.startActivity(intent);
            });

        }
    }

    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list are not
     * seen until the next addList. An empty list clears the row, and the whole row is redrawn
     * either way.
     */
    public void addList(List<HrAtten> hrAttenList) {
        this.hrAttenList.clear();
        this.hrAttenList.addAll(hrAttenList);
        notifyDataSetChanged();
    }
}
