/*
 * Callback for a tapped item of type T together with its position.
 */
package cn.bravanex.chatkeyboard.lib.callback;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
