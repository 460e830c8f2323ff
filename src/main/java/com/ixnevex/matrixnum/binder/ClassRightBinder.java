/*
 * Binds an item into a row with one optional image on the right. It keeps the callback and
 * userSelf from the constructor and gives them to each holder. On bind the item is stored and
 * setView runs first; then the image is shown only when a thumbnail exists.
 */
package com.ixnevex.matrixnum.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.utils.XRatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ClassRightBinder extends ItemViewBinder<Matrixlist, ClassRightBinder.RightViewHolder> {

    private BinderViewCallBack binderViewCallBack;
    private int userSelf = 0;


    public ClassRightBinder(BinderViewCallBack binderViewCallBack, int userSelf) {
        this.binderViewCallBack = binderViewCallBack;
        this.userSelf = userSelf;
    }

    @NonNull
    @Override
    protected RightViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new RightViewHolder(layoutInflater.inflate(R.layout.matrix_item_class_right, viewGroup, false), userSelf, binderViewCallBack);
    }

    @Override
    protected void onBindViewHolder(@NonNull RightViewHolder holder, @NonNull Matrixlist matrixlist) {
        holder.matrixlist = matrixlist;
        holder.setView();

        // isEmpty covers both null and "". In either case the image is hidden, so a recycled
        // holder does not show the previous picture.
        if (!TextUtils.isEmpty(matrixlist.thumbnail)) {

            // The whole thumbnail is passed without splitting. A comma-separated value reaches
            // setStyleImage as is.
            holder.setStyleImage(holder.image,matrixlist.thumbnail);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }

    }

    class RightViewHolder extends BaseViewHolder {



        private XRatioImageView image;

        public RightViewHolder(@NonNull View itemView, int userSelf, BinderViewCallBack viewCallBack) {
            super(itemView, userSelf, viewCallBack);
            this.image = itemView.findViewById(R.id.image);
        }
    }
}
