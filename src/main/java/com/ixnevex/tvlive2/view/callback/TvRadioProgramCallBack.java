/*
 * Reports a clicked item's position together with its TV program or radio program list entry.
 */
package com.ixnevex.tvlive2.view.callback;

import com.ixnevex.tvlive2.data.RadioProgram;
import com.ixnevex.tvlive2.data.TvProgramData;

/**
 * 电视和电台的点击回调
 */
public interface TvRadioProgramCallBack {

    void ItemClick(int position, TvProgramData.DataBean.ListBean data);

    void RadioItemClick(int position, RadioProgram.DataBean.ListBean data);
}
