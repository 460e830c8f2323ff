package com.ixnevex.matrixnum.config.callBack;

/**
 * 列表中刷新视图
 */
public interface BinderViewCallBack {
    //刷新UI
    void onRefreshView(int position);

    //获取点赞/关注状态
    int getState(int position);
}
