/*
 * Binds a Matrixlist to a row layout that loads no cover images, using BaseViewHolder for all
 * fields and clicks. userSelf and viewCallBack are handed to each new holder for its more menu.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;

import me.drakeet.multitype.ItemViewBinder;

public class Class0ImageBinder extends ItemViewBinder<Matrixlist, Class0ImageBinder.Image0ViewHolder> {


    /**
     * Passed unchanged to every holder; its meaning is decided inside the dialog that showPop
     * opens.
     */
    private int userSelf = 0;
    private BinderViewCallBack viewCallBack;


    public Class0ImageBinder(BinderViewCallBack viewCallBack, int userSelf) {
        this.viewCallBack = viewCallBack;
        this.userSelf = userSelf;
    }


    @Override
    protected Image0ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new Image0ViewHolder(layoutInflater.inflate(R.layout.matrix_item_zero_img, viewGroup, false), userSelf, viewCallBack);
    }

    @Override
    protected void onBindViewHolder(Image0ViewHolder holder, Matrixlist matrixlist) {
        // The field must be set before setView, which reads it, and the holder's click handlers
        // use the latest assigned item.
        holder.matrixlist = matrixlist;
        holder.setView();
    }




    /**
     * Adds nothing to BaseViewHolder and gives this binder its own holder type.
     */
    class Image0ViewHolder extends BaseViewHolder {


        public Image0ViewHolder(View itemView, int userSelf, BinderViewCallBack
                viewCallBack) {

            super(itemView, userSelf, viewCallBack);
        }

    }


}
