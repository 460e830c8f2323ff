/*
 * Declares the contract that web-page fragments implement so a hosting screen can drive reprint
 * checks, starring, sharing and share statistics, restarts and a progress percentage. Back-key
 * handling comes through OnFragmentBack.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import androidx.fragment.app.Fragment;
import com.ixnevex.matrixnum.ui.web.OnFragmentBack;

public abstract class BaseH5Fragment extends Fragment implements OnFragmentBack {
    public abstract boolean canReprint();

    public abstract void handleStar();

    public abstract String getShareLoadUrl();

    public abstract void handleShareCallback();

    public abstract void onReStart();

    public abstract float getPercent();

    public abstract void trackShareStatistics(int information_id, String used_id, String type);
}
