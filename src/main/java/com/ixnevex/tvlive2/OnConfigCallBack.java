/*
 * Callback with a single success method that delivers an AppConfig.Config; it declares no failure
 * method.
 */
package com.ixnevex.tvlive2;

import com.ixnevex.tvlive2.data.AppConfig;

public interface OnConfigCallBack {

    void onSuccess(AppConfig.Config config);
}
