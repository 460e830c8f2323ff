/*
 * Shows a row of category entries, each a logo and a name, that opens SubscriptionActivity for the
 * tapped entry. addList replaces the data and sets scroll, which decides whether every item is
 * shown or only the first five. The holder stores its bound item so that the click listener, set
 * once, can send that item's matrix_id as field_id along with its name, a type of 3 and its
 * plateStyle.
 */
package com.ixnevex.matrixnum.binder.adapter;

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
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.ui.activity.SubscriptionActivity;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class ClassItemAdapter extends RecyclerView.Adapter<ClassItemAdapter.GridViewHolder> {

    private List<Matrixlist> matrixlists = new ArrayList<>();
    /**
     * scroll stays false until addList sets it, and while it is false at most five entries are
     * shown.
     */
    private boolean scroll = false;

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_item_class_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        holder.matrixlist = matrixlists.get(position);
        holder.textName.setText(matrixlists.get(position).matrix_name);
        GlideUtils.loadCircleImage(holder.itemView.getContext(), matrixlists.get(position).matrix_logo, holder.image_head);
    }

    @Override
    public int getItemCount() {
        // For example, 8 items show 8 entries when scroll is true and 5 when it is false.
        if (scroll) {
            return matrixlists.size();
        } else {
            return Math.min(matrixlists.size(), 5);
        }
    }

    /**
     * 添加数据
     *
     * @param lists
     */
    public void addList(List<Matrixlist> lists, boolean scroll) {
        // This replaces the data rather than appending, and scroll is updated before the redraw so
        // that the new count applies.
        matrixlists.clear();
        this.matrixlists.addAll(lists);
        this.scroll = scroll;
        notifyDataSetChanged();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        private TextView textName;
        private ImageView image_head;
        private LinearLayout linear_class_grad;

        private Matrixlist matrixlist;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.textName);
            image_head = itemView.findViewById(R.id.image_head);
            linear_class_grad = itemView.findViewById(R.id.linear_class_grad);

            // Each entry takes a fifth of the window width by integer division, for example 216 px
            // on a 1080 px window. The item's params object is changed and then set on
            // linear_class_grad.
            int width = UITools.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = width / 5;
            linear_class_grad.setLayoutParams(params);


            // matrixlist is read at tap time, so the extras describe the item bound most recently.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(itemView.getContext(), SubscriptionActivity.class);
                intent.putExtra("field_id", matrixlist.matrix_id);
                intent.putExtra("title", matrixlist.matrix_name);
                intent.putExtra("type", 3);
                intent.putExtra("plateStyle", matrixlist.plateStyle);
                itemView.getContext().startActivity(intent);
            });

        }
    }
}
