/*
 * Lists menu entries as an icon and a title, choosing the icon from each entry's numeric type. The
 * list is the caller's own object, kept by reference. Clicks go to an optional OnItemClickListener
 * as a bare position, so the caller looks the entry up in its own list.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MenuResp;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.List;

public class SuperMenuAdapter extends RecyclerView.Adapter<SuperMenuAdapter.SuperMenuViewHolder> {

    private List<MenuResp.MenuData> menuDataList;

    private OnItemClickListener itemClickListener;

    /**
     * The list must not be null, since getItemCount reads its size. It is not copied, so the
     * caller must notify the adapter after changing it.
     */
    public SuperMenuAdapter(List<MenuResp.MenuData> menuDataList) {
        this.menuDataList = menuDataList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public SuperMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuperMenuViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_super_menu, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull SuperMenuViewHolder holder, int position) {
        MenuResp.MenuData menuData = menuDataList.get(position);
        holder.tvTitle.setText(menuData.title);
        // Only the types 1, 4, 6, 11, 2 and 99 get their own icon; any other value, such as 0 or
        // 5, falls through to image_matrix_hr_user. Because views are reused, every branch sets an
        // image so that no old icon is left behind.
        if (menuData.type == 1) {
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_hr_article);
        } else if (menuData.type == 4) {
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_hr_video);
        } else if (menuData.type == 6) {
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_hr_live);
        } else if (menuData.type == 11) {
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_hr_qa);
        } else if (menuData.type == 2) {
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_hr_atlas);
        } else if (menuData.type == 99) {
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_hr_manus);
        } else {
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_hr_user);
        }

        // The listener field is read at click time, so a listener set later through
        // setItemClickListener still takes effect. With none set, the click does nothing.
        holder.itemView.setOnClickListener(onClickListener -> {
            if (null != itemClickListener) {
                itemClickListener.onItemListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuDataList.size();
    }

    class SuperMenuViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageIcon;
        private TextView tvTitle;

        public SuperMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
