/*
 * Binds manuscripts that have a cover image. The shared fields are filled through
 * ManusBaseViewHolder.setView, the first image in the comma-separated img string is loaded into
 * the cover with Glide, and galleries also show their image count. The delete listener passed to
 * the constructor is handed through to each holder.
 */
package com.ixnevex.matrixnum.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ManusItems;
import com.ixnevex.matrixnum.config.callBack.OnItemListener;
import com.ixnevex.matrixnum.utils.XRatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ManuscriptOneBinder extends ItemViewBinder<ManusItems,ManuscriptOneBinder.ManusOneViewHolder> {
    private OnItemListener onItemListener;

    public ManuscriptOneBinder(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    protected ManusOneViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ManusOneViewHolder(inflater.inflate(R.layout.item_matrix_manuscript_one_layout,parent,false),onItemListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ManusOneViewHolder holder, @NonNull ManusItems item) {
        // The item must be assigned before setView, which reads it.
        holder.manusItems=item;
        holder.setView();

        if (!TextUtils.isEmpty(item.img)){
            // The first entry becomes the cover: "a.jpg,b.jpg" loads a.jpg. The length check
            // matters because "," splits into zero elements, since String.split drops trailing
            // empty strings.
            String[] images=item.img.split(",");
            if (images.length>0){
                Glide.with(holder.itemView.getContext()).load(images[0]).into(holder.manuscriptCover);
            }
        }
        //视频or图集
        if (item.type==2) {
            // Only galleries (type 2) show img_num. Every other type hides the counter.
            holder.tvVideoImgType.setText(String.valueOf(item.img_num));
            holder.tvVideoImgType.setVisibility(View.VISIBLE);
        } else holder.tvVideoImgType.setVisibility(View.GONE);
    }

    class ManusOneViewHolder extends ManusBaseViewHolder{
        private XRatioImageView manuscriptCover;
        private TextView tvVideoImgType;

        public ManusOneViewHolder(@NonNull View itemView,OnItemListener onItemListener) {
            super(itemView,onItemListener);
            manuscriptCover=itemView.findViewById(R.id.manuscript_cover);
            tvVideoImgType=itemView.findViewById(R.id.tv_video_img_type);
        }
    }
}
