/*
 * Callback receiving a result code, an auth code string and a parameter Bundle.
 */
package com.quavovik.tm_new_time.inf;

import android.os.Bundle;

public interface GetServiceAuthCodeCallback {

    void getServiceAuthCodeCallback(int resultCode, String authCode, Bundle paramsBundle);

}
