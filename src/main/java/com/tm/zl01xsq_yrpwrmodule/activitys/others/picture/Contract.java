/*
 * Presenter and view contract for a posting screen: the presenter posts a type, a thumbnail,
 * original pictures and videos; the view supplies a category id and closes.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.picture;

import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

import java.util.List;

interface Contract
{
    interface PresenterI extends BasePresenter
    {
        void posting(int type, String pic_thums, List<String> pic_origins, List<String> videos);
    }

    interface ViewI extends BaseView
    {
        String getCateid();
        void toFinish();
    }
}
