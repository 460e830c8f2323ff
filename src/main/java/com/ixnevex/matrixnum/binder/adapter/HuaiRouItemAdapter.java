/*
 * Lists media entries horizontally, each a circular logo over a name, with every cell's width set
 * from the screen width. The holder stores the bound entry so that its click listener, set once,
 * opens PersonalMatrixActivity with that entry's matrixId. addList replaces the contents and
 * refreshes all rows.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaMedia;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class HuaiRouItemAdapter extends RecyclerView.Adapter<HuaiRouItemAdapter.ItemViewHolder> {
    private List<AreaMedia.Media> mediaList = new ArrayList<>();

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_huairou_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        AreaMedia.Media media = mediaList.get(position);
        // Kept on the holder for the click listener built in the constructor.
        holder.media = media;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), media.matrixLogo, holder.ivIcon);
        holder.titleText.setText(media.matrixName);
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * Clears and copies rather than keeping the caller's list, so HuaiRouParentAdapter can pass a
     * different section list each time it rebinds a recycled row.
     */
    public void addList(List<AreaMedia.Media> mediaList) {
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private AreaMedia.Media media;
        private ImageView ivIcon;
        private TextView titleText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.title_text);
            ConstraintLayout constrainLayout = itemView.findViewById(R.id.constrain_layout);
            int windowWidth = UITools.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = constrainLayout.getLayoutParams();
            // Width is the window width divided by 4.5, truncated: 1080 px gives 240 px, so about
            // four and a half cells fit across.
            layoutParams.width = (int) (windowWidth/4.5);
            constrainLayout.setLayoutParams(layoutParams);
            // Reads media at tap time, so the tap targets the item last bound to this holder.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", media.matrixId);
                itemView.getContext().startActivity(intent);
            });
        }
    }
}
