/*
 * Binds a NewPolitic question to a row showing the asker's avatar and nickname, the matrix name,
 * the question text, a reply status and at most one picture. All views are looked up once in the
 * holder. Every bind sets the content or visibility of each of them, so a recycled row carries
 * nothing over from its previous item.
 */
package com.ixnevex.matrixnum.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 提问列表 一张图片
 */
public class PoliticReply1Binder extends ItemViewBinder<NewPolitic, PoliticReply1Binder.Reply1ViewHolder> {
    @Override
    protected Reply1ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Reply1ViewHolder(inflater.inflate(R.layout.item_matrix_politic_reply_one_img, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Reply1ViewHolder holder, @NonNull NewPolitic item) {
        // Glide.with(itemView) ties the request to the view's lifecycle, and a new load into the
        // same ImageView replaces the request made by the previous bind.
        Glide.with(holder.itemView).load(item.head_pic).into(holder.ivLogo);
        // Only the first picture is shown, even when img holds several. A null or empty list hides
        // the thumbnail view, so a recycled row does not show an old image.
        if (item.img != null && !item.img.isEmpty()) {
            Glide.with(holder.itemView).load(item.img.get(0)).into(holder.imageThumb);
            holder.imageThumb.setVisibility(View.VISIBLE);
        } else {
            holder.imageThumb.setVisibility(View.GONE);
        }
        holder.tvAsker.setText(item.member_nickname);
        holder.tvMediaer.setText(item.matrix_name);
        // TextUtils.isEmpty treats null and "" alike, so a missing answer shows 未回复 (not replied)
        // and any non-empty answer shows 已回复 (replied).
        if (!TextUtils.isEmpty(item.answer)) {
            holder.replyState.setText("已回复");
        } else {
            holder.replyState.setText("未回复");
        }
        holder.tvTitle.setText(item.question);
    }

    class Reply1ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivLogo;
        private TextView tvAsker;
        private TextView tvMediaer;
        private TextView replyState;
        private TextView tvTitle;
        private ImageView imageThumb;

        public Reply1ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvAsker = itemView.findViewById(R.id.tv_asker);
            tvMediaer = itemView.findViewById(R.id.tv_mediaer);
            replyState = itemView.findViewById(R.id.reply_state);
            tvTitle = itemView.findViewById(R.id.tv_title);
            imageThumb = itemView.findViewById(R.id.image_thumb);
        }
    }
}
