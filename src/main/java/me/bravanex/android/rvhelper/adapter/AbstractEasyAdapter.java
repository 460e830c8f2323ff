/*
 * Deprecated alias of BaseEasyAdapter that only forwards the layout id.
 */
package me.bravanex.android.rvhelper.adapter;

@Deprecated
public abstract class AbstractEasyAdapter<T> extends BaseEasyAdapter<T> {

    public AbstractEasyAdapter(int layoutResId) {
        super(layoutResId);
    }

}
