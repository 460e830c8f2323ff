/*
 * Ties the topic choice screen to its presenter; the view only needs to accept the list adapter.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicChoose;

import com.tm.zl01xsq_yrpwrmodule.bases.BasePresenter;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseView;

interface Contract {
    interface ViewI extends BaseView {
        void setAdapter(RecyAdapter adapter);
    }

    interface PresenterI extends BasePresenter {

    }
}
