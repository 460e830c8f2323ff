/*
 * Shows a list of menu entries, each as a title plus an icon chosen from the entry's numeric type,
 * and forwards taps to a callback as a row position. The list passed to the constructor is held by
 * reference, so changes made to it elsewhere show only after the adapter is notified. The callback
 * is read at click time, so it can be set before or after the rows exist.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.MenuResp;

import java.util.List;

public class NmPopopWindowAdapter extends RecyclerView.Adapter<NmPopopWindowAdapter.NmViewHolder> {

    private List<MenuResp.MenuData> menuDataList;

    private com.pelnelix.ventures.tm_qing_news.callback.OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(com.pelnelix.ventures.tm_qing_news.callback.OnItemClickListener listener) {

        this.onItemClickListener = listener;

    }
    /**
     * The list must not be null, since getItemCount and binding use it directly.
     */
    public NmPopopWindowAdapter(List<MenuResp.MenuData> list){
        this.menuDataList = list;
    }

    @NonNull
    @Override
    public NmPopopWindowAdapter.NmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_tm_qing_news_nm_popupwindow, parent, false);
        return new NmViewHolder(view);
    }

    @Override

    public void onBindViewHolder(@NonNull NmPopopWindowAdapter.NmViewHolder holder, int position) {

        holder.tvTitle.setText(menuDataList.get(position).title);
        // Types are checked in the order 1, 4, 10, 6, 11, 2, 99; any other value, such as 3 or 0,
        // falls through to the person icon of the final branch.
        if (menuDataList.get(position).type == 1){
            //文章
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_article_nm);
        }else if (menuDataList.get(position).type == 4){
            //视频
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_video_nm);
        }else if (menuDataList.get(position).type == 10){
            //摄影
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_camera);
        }else if (menuDataList.get(position).type == 6){
            //直播
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_live);
        }else if (menuDataList.get(position).type == 11){
            //问答
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_qa);
        }else if (menuDataList.get(position).type == 2){
            //组图
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_atlas_nm);
        }else if (menuDataList.get(position).type == 99){
            //稿件
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_manuscript_nm);
        }else {
            //账号
            holder.imageIcon.setImageResource(R.mipmap.matrix_media_person_nm);
        }

    }

    @Override
    public int getItemCount() {
        return menuDataList.size();
    }

    /**
     * Non-static so that the click lambda reads the adapter's current listener field.
     */
    class NmViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageIcon;
        private TextView tvTitle;
        public NmViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {

                    // getLayoutPosition gives the row's position in the current layout, and that
                    // index is all the callback receives; the menu entry itself is not passed.
                    onItemClickListener.OnItemListener(getLayoutPosition());

                }
            });
        }
    }
}
