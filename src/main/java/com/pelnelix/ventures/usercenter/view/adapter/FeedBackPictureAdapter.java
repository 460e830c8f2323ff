/*
 * Drives the picture grid of a feedback form, where each bean is either a chosen picture or the
 * add-picture slot. Beans with an id above zero show their image, and the others show the add
 * button. A tap on the add button is forwarded to OnAddPictureListener so the host can pick a
 * picture and update the shared list. Tapping a picture removes it from the list directly and
 * rebinds.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.server.bean.FeedbackPictureBean;

import java.util.List;

public class FeedBackPictureAdapter extends RecyclerView.Adapter<FeedBackPictureAdapter.PictureHolder> {

    private List<FeedbackPictureBean> feedbackPictureBeans;

    private OnAddPictureListener onAddPictureListener;

    public FeedBackPictureAdapter(List<FeedbackPictureBean> feedbackPictureBeans) {
        this.feedbackPictureBeans = feedbackPictureBeans;
    }

    @NonNull
    @Override
    public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_picture, parent, false);
        return new PictureHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureHolder holder, int position) {
        FeedbackPictureBean pictureBean = feedbackPictureBeans.get(position);
        String uploadUrl = pictureBean.getUploadUrl();
        // An uploaded URL takes priority over the local file path; the local path is used only
        // while the URL is empty.
        String picturePath = TextUtils.isEmpty(uploadUrl) ? pictureBean.getLocalPath() : uploadUrl;
        Glide.with(holder.itemView.getContext())
                .load(picturePath)
                .into(holder.ivPicture);

        if (pictureBean.getId() > 0) {
            holder.llAddPicture.setVisibility(View.GONE);
            holder.ivPicture.setVisibility(View.VISIBLE);
        } else {
            holder.llAddPicture.setVisibility(View.VISIBLE);
            holder.ivPicture.setVisibility(View.GONE);
        }

        holder.ivPicture.setOnClickListener(view -> {
            // With three entries and the third a real picture, the list has no add slot, so a
            // blank bean is appended before removal. For example, tapping B in [A, B, C] gives [A,
            // B, C, blank] and then [A, C, blank].
            if (feedbackPictureBeans.size() == 3 && feedbackPictureBeans.get(2).getId() > 0) {
                feedbackPictureBeans.add(new FeedbackPictureBean());
            }

            feedbackPictureBeans.remove(pictureBean);
            notifyDataSetChanged();
        });

        holder.llAddPicture.setOnClickListener(view -> {
            if (onAddPictureListener != null) {
                onAddPictureListener.addPicture();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which the host also edits.
        return feedbackPictureBeans.size();
    }

    public void setAddPictureListener(OnAddPictureListener onAddPictureListener) {
        this.onAddPictureListener = onAddPictureListener;
    }

    public interface OnAddPictureListener {
        void addPicture();
    }

    public static class PictureHolder extends RecyclerView.ViewHolder {
        public LinearLayout llAddPicture;
        public ImageView ivPicture;

        public PictureHolder(View itemView) {
            super(itemView);
            llAddPicture = itemView.findViewById(R.id.ll_add_picture);
            ivPicture = itemView.findViewById(R.id.iv_picture);
        }
    }
}
