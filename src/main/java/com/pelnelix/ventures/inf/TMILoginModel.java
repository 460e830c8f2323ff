package com.pelnelix.ventures.inf;

import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMUserCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;

/**
 * Login and loginThird return a TMUser through TMUserCallback, and getValidateCode returns a
 * TMValidateCode. The other five requests hand the raw reply string to an RxStringCallback. All
 * but getConfigs take a record string, and thirdOauth2Bind also takes an app id.
 */
public interface TMILoginModel {

    void login(String record, TMUserCallback<TMUser> callback);

    void loginThird(String record, TMUserCallback<TMUser> callback);

    void register(String record, RxStringCallback callback);

    void getValidateCode(String record, TMValidateCodeCallback<TMValidateCode> callback);

    void getConfigs(RxStringCallback callback);

    void sendMsgV2(String record, RxStringCallback callback);

    void thirdOauth2Login(String record, RxStringCallback callback);

    void thirdOauth2Bind(String appId, String record, RxStringCallback callback);
}
