package com.ixnevex.matrixnum.ui.web;

/**
 * Return true when the fragment consumed the back key, false to let the host handle it.
 */
public interface OnFragmentBack {
    /**
     * @return true 表示已处理返回事件，false 不拦截
     */
    boolean onKeyBack();
}
