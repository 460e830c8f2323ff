/*
 * Binds a video item as a cover image with a play icon over it. The callback and userSelf from the
 * constructor go to each holder's base class. Each bind stores the item, calls setView, and then
 * loads a center-cropped cover from the thumbnail, or from the video url when there is none.
 */
package com.ixnevex.matrixnum.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.HostDrawable;

import me.drakeet.multitype.ItemViewBinder;

public class ClassVideoBinder extends ItemViewBinder<Matrixlist, ClassVideoBinder.VideoViewHolder> {

    private BinderViewCallBack viewCallBack;
    private int userSelf = 0;

    public ClassVideoBinder(BinderViewCallBack viewCallBack, int userSelf) {
        this.viewCallBack = viewCallBack;
        this.userSelf = userSelf;
    }

    @NonNull
    @Override
    protected VideoViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new VideoViewHolder(layoutInflater.inflate(R.layout.matrix_item_class_video, viewGroup, false), userSelf, viewCallBack);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoViewHolder holder, @NonNull Matrixlist matrixlist) {
        holder.matrixlist = matrixlist;
        holder.setView();
        // isEmpty treats null and "" alike. Either one sends the load to the url field.
        if (!TextUtils.isEmpty(matrixlist.thumbnail)) {
            GlideUtils.loadCenCrop(holder.itemView.getContext(), matrixlist.thumbnail, holder.image_video);
        } else {
            // No cover image: fall back to the video url itself
            GlideUtils.loadCenCrop(holder.itemView.getContext(), matrixlist.url, holder.image_video);
        }
    }

    /**
     * Holds the cover image and the play icon. The icon is set once at creation and never touched
     * by bind.
     */
    class VideoViewHolder extends BaseViewHolder {

        private ImageView image_video;
        private ImageView image_play;


        public VideoViewHolder(@NonNull View itemView, int userSelf, BinderViewCallBack viewCallBack) {
            super(itemView, userSelf, viewCallBack);

            this.image_video = itemView.findViewById(R.id.image_video);
            this.image_play = itemView.findViewById(R.id.image_play);
            // The same play icon is used for every item, so setting it here avoids repeating the
            // work on each bind.
            this.image_play.setImageResource(HostDrawable.getPlayIcon());
        }
    }

}
