/*
 * Lets DiffUtil compare two versions of the topic list rows, built from TopicAddsBean. Both lists
 * are held as given and read by position in each callback.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Rows are the same when level and topic match, and unchanged when the shown texts match too.
 */
class DiffCallBack extends DiffUtil.Callback {
    private final List<TopicAddsBean> oldList;
    private final List<TopicAddsBean> newList;

    DiffCallBack(List<TopicAddsBean> oldList, List<TopicAddsBean> newList) {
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
        TopicAddsBean o = oldList.get(oldItemPosition);
        TopicAddsBean n = newList.get(newItemPosition);
        // Identity needs the same level, id and name; TextUtils.equals counts two nulls as equal,
        // so header rows with no id can still match. A renamed topic is treated as a different
        // row, giving a removal and an insertion instead of a change.
        return o.getLevel() == n.getLevel() && TextUtils.equals(o.getCate_id(), n.getCate_id())
                && TextUtils.equals(o.getCate_name(), n.getCate_name());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        TopicAddsBean o = oldList.get(oldItemPosition);
        TopicAddsBean n = newList.get(newItemPosition);
        // Only the picture and the description are compared, since level, id and name already
        // matched in areItemsTheSame.
        return TextUtils.equals(o.getCate_pic(), n.getCate_pic())
                && TextUtils.equals(o.getCate_description(), n.getCate_description());
    }
}
