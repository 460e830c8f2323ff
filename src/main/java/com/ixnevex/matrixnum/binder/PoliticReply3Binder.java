/*
 * Binds a NewPolitic question with several pictures to a row with the asker's avatar and nickname,
 * the matrix name, the question, a reply status and up to three thumbnails with a picture count.
 * The first two pictures always load. The third slot and the count badge are shown only when there
 * are more than two pictures, and are otherwise made invisible.
 */
package com.ixnevex.matrixnum.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.NewPolitic;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 提问列表 多张图片
 */
public class PoliticReply3Binder extends ItemViewBinder<NewPolitic, PoliticReply3Binder.Reply3ViewHolder> {
    @Override
    protected Reply3ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Reply3ViewHolder(inflater.inflate(R.layout.item_matrix_politic_reply_three_img, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Reply3ViewHolder holder, @NonNull NewPolitic item) {
        Glide.with(holder.itemView).load(item.head_pic).into(holder.ivLogo);
        // The binding relies on img being non-null with at least two entries. img.get(1) throws
        // IndexOutOfBoundsException for fewer entries, and a null img throws NullPointerException.
        Glide.with(holder.itemView).load(item.img.get(0)).into(holder.image1);
        Glide.with(holder.itemView).load(item.img.get(1)).into(holder.image2);
        if (item.img.size() > 2) {
            Glide.with(holder.itemView).load(item.img.get(2)).into(holder.image3);
            // Example: with 5 pictures, image3 shows the third one and the badge reads "5图" (5
            // pictures), so the count includes pictures beyond the three shown.
            holder.tvImgNum.setText(item.img.size() + "图");
            holder.frameImg.setVisibility(View.VISIBLE);
        } else {
            // Unlike GONE, INVISIBLE keeps the frame's space in the layout.
            holder.frameImg.setVisibility(View.INVISIBLE);
        }
        holder.tvAsker.setText(item.member_nickname);
        holder.tvMediaer.setText(item.matrix_name);
        // TextUtils.isEmpty covers both null and "", so either shows 未回复 (not replied); any text
        // shows 已回复 (replied).
        if (!TextUtils.isEmpty(item.answer)) {
            holder.replyState.setText("已回复");
        } else {
            holder.replyState.setText("未回复");
        }
        holder.tvTitle.setText(item.question);
    }

    class Reply3ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivLogo;
        private TextView tvAsker;
        private TextView tvMediaer;
        private TextView replyState;
        private TextView tvTitle;
        private ImageView image1;
        private ImageView image2;
        private FrameLayout frameImg;
        private ImageView image3;
        private TextView tvImgNum;

        public Reply3ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvAsker = itemView.findViewById(R.id.tv_asker);
            tvMediaer = itemView.findViewById(R.id.tv_mediaer);
            replyState = itemView.findViewById(R.id.reply_state);
            tvTitle = itemView.findViewById(R.id.tv_title);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            frameImg = itemView.findViewById(R.id.frame_img);
            image3 = itemView.findViewById(R.id.image3);
            tvImgNum = itemView.findViewById(R.id.tv_img_num);
        }
    }
}
