/*
 * Generic base that ties a screen to a UCBaseViewModel subclass and loads the user-center config
 * into the flags inherited from UCBaseActivity. onCreate runs the parent setup first and then
 * createViewModel, which a subclass overrides to assign viewModel; the default body leaves it
 * null. getConfig uses the cached config string when one is stored and otherwise fetches it while
 * a loading dialog shows. Both routes end in getConfigCallback, which parses the JSON, sets the
 * flags and reports the outcome through viewModel.getConfigCallback, so viewModel must be assigned
 * before a result arrives.
 */
package com.pelnelix.ventures.usercenter.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.viewModel.UCBaseViewModel;

public abstract class UCViewModelBaseActivity<T extends UCBaseViewModel> extends UCBaseActivity {
    protected T viewModel;
    private static final String TAG = "UCViewModelBaseActivity";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the theme colors and tmModelManager are already set when
        // the view model is created.
        createViewModel();
    }

    protected void createViewModel(){};

    protected void getConfig() {
        String configCache = TMSharedPUtil.getTMUserCenterConfig(this);
        // Only an empty or missing cache triggers a request; otherwise the stored string is parsed
        // at once.
        if (TextUtils.isEmpty(configCache)) {
            showLoadingDialog();
            TMUserAjaxModelImpl.getInstance(this).getConfigs(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    getConfigCallback(response);
                }

                @Override
                public void onCancel(Object tag, Throwable e) {
                    // A cancelled request only closes the loading dialog; observers of
                    // getConfigCallback receive nothing.
                    hideLoadingDialog();
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    hideLoadingDialog();
                    // Failure is reported as false, and the flags keep their current values.
                    viewModel.getConfigCallback.postValue(false);
                }
            });
        } else {
            getConfigCallback(configCache);
        }
    }

    /**
     * Expects {"code":200,"data":{"data":[{"key":...,"value":...}]}}; any other code skips the
     * flags but still posts true, while a null or code-less response posts nothing.
     */
    protected void getConfigCallback(String s) {
        TMLog.d(TAG, "getConfigs: " + s);
        hideLoadingDialog();
        JsonObject response = GsonUtil.gson.fromJson(s, JsonObject.class);
        if (response != null && response.has("code")) {
            if (200 == (response.get("code").getAsInt())) {
                // 返回实际数据
                if (response.has("data")) {
                    JsonObject dataObject = response.getAsJsonObject("data");
                    if (dataObject.has("data")) {
                        JsonArray dataArray = dataObject.getAsJsonArray("data");
                        if (dataArray != null && dataArray.size() > 0) {
                            // Each entry is tested against every key; a matching value of "1" (or
                            // "0" for editInformation and is_bind_phine) sets the flag, e.g.
                            // {"key":"appSms","value":"1"} sets appSms, while any other value
                            // leaves it alone, so a flag set by an earlier call is never cleared.
                            for (int i = 0; i < dataArray.size(); i++) {
                                if (dataArray.get(i).getAsJsonObject().get("key").getAsString().equals("appVerify")) {
                                    if (dataArray.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                        appVerify = true;
                                    }
                                }
                                if (dataArray.get(i).getAsJsonObject().get("key").getAsString().equals("editInformation")) {
                                    if (dataArray.get(i).getAsJsonObject().get("value").getAsString().equals("0")) {
                                        cantEditInformation = true;
                                    }
                                }
                                if (dataArray.get(i).getAsJsonObject().get("key").getAsString().equals("appBindMobile")) {
                                    if (dataArray.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                        appBindMobile = true;
                                    }
                                }
                                if (dataArray.get(i).getAsJsonObject().get("key").getAsString().equals("is_bind_phine")) {
                                    if (dataArray.get(i).getAsJsonObject().get("value").getAsString().equals("0")) {
                                        isBindPhone = false;
                                    }
                                }
                                if (dataArray.get(i).getAsJsonObject().get("key").getAsString().equals("appKeyboardRecord")) {
                                    if (!TextUtils.isEmpty(dataArray.get(i).getAsJsonObject().get("value").getAsString())) {
                                        if (dataArray.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                            needAppKeyboardRecord = true;
                                        }
                                    }
                                }
                                if (dataArray.get(i).getAsJsonObject().get("key").getAsString().equals("appSms")) {
                                    if (dataArray.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                        appSms = true;
                                    }
                                }
                                if (dataArray.get(i).getAsJsonObject().get("key").getAsString().equals("jump_invite")) {
                                    if (dataArray.get(i).getAsJsonObject().get("value").getAsString().equals("1")) {
                                        newUserJumpToInvite = true;
                                    }
                                }
                                if (dataArray.get(i).getAsJsonObject().get("key").getAsString().equals("inviteTitle")) {
                                    // Copied verbatim whatever its value, so a later entry with
                                    // the same key overwrites an earlier one.
                                    inviteTitle = dataArray.get(i).getAsJsonObject().get("value").getAsString();
                                }
                            }
                        }
                    }
                }
            }
            // Posted for every response that has a code, including non-200 codes.
            viewModel.getConfigCallback.postValue(true);
        }

    }
}
