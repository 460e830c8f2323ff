/*
 * Callback interface with two hooks, each passed one GraphicInfo item.
 */
package com.pelbelio.news.mobile.live_xm;

import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;

public interface GraphicCallBack {
     void onChildListener(GraphicInfo info);


     void  onChildDeleteListener(GraphicInfo info);
}
