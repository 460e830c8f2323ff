/*
 * Lets DiffUtil work out the changes between two lists of liker cells, so only changed rows are
 * redrawn. Both lists are held as given, and each callback reads them by position.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Liker cells are the same when they hold the same user (placeholders hold "-1") and unchanged
 * when the picture is the same too.
 */
class DiffCallBack extends DiffUtil.Callback {
    private final List<DetailedBean.HitsDetailBean.HitsListBean> oldList;
    private final List<DetailedBean.HitsDetailBean.HitsListBean> newList;

    DiffCallBack(List<DetailedBean.HitsDetailBean.HitsListBean> oldList, List<DetailedBean.HitsDetailBean.HitsListBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is the user id alone. TextUtils.equals treats two nulls as equal, so two cells
        // with no id match each other.
        return TextUtils.equals(oldList.get(oldItemPosition).getHits_user_id(), newList.get(newItemPosition).getHits_user_id());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Called only for pairs that passed areItemsTheSame. A changed head picture marks the cell
        // for rebinding, and no other field is compared.
        return TextUtils.equals(oldList.get(oldItemPosition).getHead_pic(), newList.get(newItemPosition).getHead_pic());
    }
}
