/*
 * Keeps a server session in step with the app's own login, through one process-wide instance built
 * from the application context. On creation it registers with TMLoginManager and, if the stored
 * user needs it, logs in. goLogin signs the member id, source app, nickname and a seconds
 * timestamp with an MD5 hex digest and sends them through CommonServerModelImpl.loginV2. On
 * success it stores the token and user in ServerMessage's static state and notifies registered
 * CommonLoginListeners. cancellation posts a CancellationEvent on the default EventBus; without a
 * token it first logs in with forCancellation, so cancellation runs once login succeeds.
 */
package com.pelnelix.ventures.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.server.common.ServerMessage;
import com.pelnelix.ventures.server.event.CancellationEvent;
import com.pelnelix.ventures.server.server.CommonServerModelImpl;
import com.pelnelix.ventures.tools.TMLoginManager;

import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServerManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static ServerManager serverManager;

    /**
     * The application context is kept so the singleton does not hold on to the caller's Activity.
     */
    private Context mContext;

    private SystemLoginListener loginListener;

    /**
     * Listeners told about server login and logout; registerLoginChangeListener keeps out
     * duplicates.
     */
    private List<CommonLoginListener> mCommonLoginChangeListenerList;

    private static final int YOUZAN = 1398226;

    Gson gson = new Gson();

    /**
     * Static and overwritten by every getInstance call, so it holds whatever the most recent
     * caller passed.
     */
    private static int mType;

    private ServerManager(Context context) {

        mContext = context.getApplicationContext();
        loginListener = new SystemLoginListener();
        mCommonLoginChangeListenerList = new LinkedList<>();

        TMLoginManager.registerLoginChangeListener(loginListener);

        Log.i("登录", "检查登录 ");
        // false here means a login started at construction never triggers cancellation.
        checkLogin(false);
    }

    /**
     * The context is used only on the first call, to build the instance; later calls ignore it but
     * still reset mType to 0.
     */
    public static ServerManager getInstance(Context context) {
        Log.i("登录", "获取serverManager");

        if (serverManager == null) {
            Log.i("登录", "serverManager 为空");
            synchronized (ServerManager.class) {
                if (serverManager == null) {
                    serverManager = new ServerManager(context);
                }
            }
        }
        mType = 0;

        return serverManager;
    }

    /**
     * Same as the one-argument overload, except that mType becomes type instead of 0.
     */
    public static ServerManager getInstance(Context context, int type) {
        Log.i("登录", "获取serverManager");

        if (serverManager == null) {
            Log.i("登录", "serverManager 为空");
            synchronized (ServerManager.class) {
                if (serverManager == null) {
                    serverManager = new ServerManager(context);
                }
            }
        }

        mType = type;

        return serverManager;
    }

    /**
     * 检查登陆信息
     */
    private void checkLogin(boolean forCancellation) {

        // No user or an empty member code clears the token. A user with an app name but no token
        // starts a login. Otherwise nothing changes, for example when a token is already held.
        TMUser tmUser = TMSharedPUtil.getTMUser(mContext);

        if (tmUser == null || TextUtils.isEmpty(tmUser.getMember_code())) {

            ServerMessage.clearShopToken();

        } else if (!TextUtils.isEmpty(tmUser.getAppName()) &&
                TextUtils.isEmpty(ServerMessage.getServerToken())) {

            Log.i("登录", "需要登录");

            goLogin(forCancellation);

        }

        TMLoginManager.registerLoginChangeListener(loginListener);
    }

    /**
     * 登录服务
     */
    public void goLogin() {
        goLogin(false);
    }

    /**
     * 登录服务
     */
    public void goLogin(boolean forCancellation) {

        TMUser user = TMSharedPUtil.getTMUser(mContext);

        // Whole seconds; the same loginTime is sent with the request and built into the signature.
        long loginTime = System.currentTimeMillis() / 1000;

        CommonServerModelImpl.getInstance(mContext).loginV2(user, loginTime, getLoginSign(user, loginTime), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {

                Log.i("登录V2V2", "onResume: 333");
                JsonObject object = gson.fromJson(response, JsonObject.class);//json转化
                Log.i("登录V2结果", String.valueOf(object));
                String errorMessage = "";
                // A response without error_code keeps 0, which is not 22000, so it takes the
                // failure branch and stores a possibly empty message.
                int errorCode = 0;

                if (object != null && object.has("error_message")) {

                    errorMessage = object.get("error_message").getAsString();

                }

                if (object != null && object.has("error_code")) {
                    errorCode = object.get("error_code").getAsInt();
                }


                // Only 22000 counts as success; any other code leaves its message for
                // ServerMessage.getLoginMessage.
                if (errorCode == 22000) {
                    Log.i("登录V2结果1", object.toString());

                    if (object.has("result")) {
                        JsonObject resultObject = object.getAsJsonObject("result");
                        Log.i("登录V2QQQQQ", resultObject.toString());
                        TMOperationUser operationUser = gson.fromJson(resultObject.get("user_info"), TMOperationUser.class);//对应到用户实体类
                        Log.i("登录V2QQQQQ", "onNext: 123456789");

                        String serverToken;

                        if (resultObject != null && resultObject.has("token") && !TextUtils.isEmpty(resultObject.get("token").getAsString())) {

                            serverToken = resultObject.get("token").getAsString();

                            Log.i("登录V2解析token", "token received");

                            // The token is saved before sendLoginMessage, so listeners that read
                            // ServerMessage.getServerToken already see it.
                            ServerMessage.saveShopToken(serverToken);

                            sendLoginMessage();

                            operationUser.setToken(serverToken);

                        }

                        // The picture path is BASE_URL followed by the stored user's head_pic.
                        operationUser.setUser_pic(TMServerConfig.BASE_URL
                                + TMSharedPUtil.getTMUser(mContext).getHead_pic());

                        ServerMessage.setTmOperationUser(operationUser);

                        // Runs after the token is saved, so cancellation takes its request branch
                        // instead of calling checkLogin again.
                        if (forCancellation) cancellation();

                    }
                } else {

                    ServerMessage.setLoginMessage(errorMessage);

                    if (forCancellation) otherError();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                if (forCancellation) otherError();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                if (forCancellation) otherError();
            }
        });
    }


    /**
     * Posts a CancellationEvent with both values at 2.0; the cancellation flow uses it for login
     * failures and for error code 22001.
     */
    private void otherError(){

        LinkedTreeMap<String, Double> linkedTreeMap = new LinkedTreeMap<>();
        linkedTreeMap.put("account_delete", 2.0);
        linkedTreeMap.put("order_delete", 2.0);
        CancellationEvent event = new CancellationEvent();
        event.setMap(linkedTreeMap);
        EventBus.getDefault().post(event);

    }

    /**
     * Builds a string such as "member_id=5&member_from=app&user_name=bob&login_time=100", with no
     * URL encoding, and returns its 32-character lowercase MD5 hex.
     */
    private String getLoginSign(TMUser user, long time) {
        String pre = "member_id=" + user.getMember_id() + "&"
                + "member_from=" + user.getAppName() + "&"
                + "user_name=" + user.getMember_nickname() + "&"
                + "login_time=" + time;
        return MD5(pre);
    }


    /**
     * 注销
     */
    public void cancellation() {

        // These 0.0 defaults are posted unchanged on a network error or cancel; a server result
        // overwrites them.
        LinkedTreeMap<String, Double> linkedTreeMap = new LinkedTreeMap<>();
        linkedTreeMap.put("account_delete", 0.0);
        linkedTreeMap.put("order_delete", 0.0);

        CancellationEvent event = new CancellationEvent();

        // With no token, checkLogin(true) logs in only if the stored user has a member code and an
        // app name. If the user is missing, the token is just cleared and no event is posted.
        if (!TextUtils.isEmpty(ServerMessage.getServerToken())) {

            CommonServerModelImpl.getInstance(mContext).cancellation(ServerMessage.getServerToken(), new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {

                    String TAG = "注销返回结果";

                    Log.i(TAG, "onNext: " + response);

                    JsonObject jsonObject = gson.fromJson(response, JsonObject.class);

                    // Processing continues after this, so a 22001 response that also carries a
                    // result posts two events, the 2.0 one first.
                    if (jsonObject != null && jsonObject.has("error_code") && jsonObject.get("error_code").getAsInt() == 22001) {
                        otherError();
                    }

                    if (jsonObject != null && jsonObject.has("result") && jsonObject.get("result") != null) {

                        JsonObject result = jsonObject.get("result").getAsJsonObject();

                        // The server's values replace the defaults in the same map before the
                        // event is posted.
                        linkedTreeMap.put("account_delete", result.get("account_delete").getAsDouble());
                        linkedTreeMap.put("order_delete", result.get("order_delete").getAsDouble());
                        event.setMap(linkedTreeMap);
                        EventBus.getDefault().post(event);

                    } else {

                        otherError();

                    }
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    event.setMap(linkedTreeMap);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onCancel(Object tag, Throwable e) {
                    event.setMap(linkedTreeMap);
                    EventBus.getDefault().post(event);
                }
            });

        } else {

            checkLogin(true);

        }
    }

    /**
     * 立即回调当前登录状态，并加入监听列表
     */
    public void registerLoginChangeListener(CommonLoginListener loginChangeListener) {

        if (TextUtils.isEmpty(ServerMessage.getServerToken()))
            loginChangeListener.onLogout();
        else loginChangeListener.onLogin();

        if (!mCommonLoginChangeListenerList.contains(loginChangeListener)) {
            mCommonLoginChangeListenerList.add(loginChangeListener);
        }
    }

    public void unregisterLoginChangeListener(CommonLoginListener loginChangeListener) {

        if (mCommonLoginChangeListenerList.contains(loginChangeListener)) {

            mCommonLoginChangeListenerList.remove(loginChangeListener);
        }
    }

    /**
     * Links the app's login to the server session: an app login starts a server login, and
     * listeners hear onLogin only once a token arrives. An app logout clears the token and
     * notifies them straight away.
     */
    class SystemLoginListener implements TMLoginManager.OnLoginListener {

        @Override
        public void onLogin() {
            goLogin();
        }

        @Override
        public void onLogout() {

            ServerMessage.clearShopToken();
            sendLogoutMessage();

        }
    }

    /**
     * Calls listeners in registration order. A listener must not register or unregister from
     * inside this loop, because the list is changed while it is being iterated.
     */
    private void sendLoginMessage() {

        if (mCommonLoginChangeListenerList != null && mCommonLoginChangeListenerList.size() > 0) {

            for (CommonLoginListener listener : mCommonLoginChangeListenerList) {
                listener.onLogin();
            }
        }
    }

    private void sendLogoutMessage() {

        if (mCommonLoginChangeListenerList != null && mCommonLoginChangeListenerList.size() > 0) {

            for (CommonLoginListener listener : mCommonLoginChangeListenerList) {

                listener.onLogout();
            }
        }
    }


    /**
     * Hashes the UTF-8 bytes of data, and wraps any checked exception from the digest or encoding
     * lookup in a RuntimeException.
     */
    String MD5(String data) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            byte[] array = md.digest(data.getBytes("utf-8"));
            return toHex(array);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first. For example, byte -89 (0xA7)
     * gives (-89 >> 4) & 0x0f = 10, which is 'a', and -89 & 0x0f = 7, so the output is "a7".
     */
    private static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }
}
