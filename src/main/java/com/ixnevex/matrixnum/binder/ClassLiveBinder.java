/*
 * Binds a live item as a thumbnail with a play icon on top. The callback and userSelf from the
 * constructor are handed to each holder. Each bind stores the item, calls setView, and then loads
 * the whole thumbnail string center-cropped.
 */
package com.ixnevex.matrixnum.binder;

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

public class ClassLiveBinder extends ItemViewBinder<Matrixlist, ClassLiveBinder.LiveViewHolder> {

    private BinderViewCallBack viewCallBack;
    private int userSelf = 0;


    public ClassLiveBinder(BinderViewCallBack viewCallBack, int userSelf) {
        this.viewCallBack = viewCallBack;
        this.userSelf = userSelf;
    }

    @NonNull
    @Override
    protected LiveViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new LiveViewHolder(layoutInflater.inflate(R.layout.matrix_item_class_live, viewGroup, false), userSelf, viewCallBack);
    }

    @Override
    protected void onBindViewHolder(@NonNull LiveViewHolder holder, @NonNull Matrixlist matrixlist) {
        holder.matrixlist = matrixlist;
        holder.setView();
        // The thumbnail is used as one URL and is not split on commas.
        GlideUtils.loadCenCrop(holder.itemView.getContext(), matrixlist.thumbnail, holder.image_short);
    }


    class LiveViewHolder extends BaseViewHolder {

        private ImageView image_short;
        /**
         * Held only to set the play icon once.
         */
        private ImageView image_play;

        public LiveViewHolder(@NonNull View itemView, int userSelf, BinderViewCallBack viewCallBack) {
            super(itemView, userSelf, viewCallBack);
            this.image_short = itemView.findViewById(R.id.image_short);
            this.image_play = itemView.findViewById(R.id.image_play);
            // The icon is set once when the holder is created. Binding never changes it, so it
            // stays the same across recycled items.
            this.image_play.setImageResource(HostDrawable.getPlayIcon());
        }
    }


}
