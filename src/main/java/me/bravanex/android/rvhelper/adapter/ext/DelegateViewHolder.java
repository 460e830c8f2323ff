package me.bravanex.android.rvhelper.adapter.ext;

/**
 * @desc: 占位ViewHolder
 */
interface DelegateViewHolder {
}
