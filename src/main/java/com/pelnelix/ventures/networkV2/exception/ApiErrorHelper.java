/*
 * Turns request failures into user feedback. handleCommonError sorts a Throwable by type. An HTTP
 * error posts its status code to a main-thread handler. An I/O error shows a connection-failure
 * toast at once. An ApiException is wrapped in an ErrorObject and posted as a BUSSINESS message.
 * Any other error toasts its message, except when the message is empty, equals the
 * data-parsing-failed string, or the error is a NullPointerException. The handler shows nothing
 * for 401, sends BUSSINESS messages on by error code, and shows a service-unavailable toast for
 * any other status.
 */
package com.pelnelix.ventures.networkV2.exception;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.widget.toast.TMToast;

import java.io.IOException;

import retrofit2.HttpException;

public class ApiErrorHelper {
    /**
     * 用户认证失败
     */
    public static final int UNAUTHORIZED = 401;
    /**
     * 业务异常，常规错误提示，直接使用Toast提示
     */
    public static final int BUSSINESS = 900;


    /**
     * 登录过期
     */
    public static final String TOKEN_EXPIRE = "0010";

    /**
     * 余额不足
     */
    public static final String MONEY_NOT_ENOUGH = "0016";

    /**
     * 积分不足
     */
    public static final String COIN_NOT_ENOUGH_WITHDRAW = "0017";

    private final Context context;
    /**
     * Bound to the main looper, so feedback for posted messages runs on the UI thread whichever
     * thread calls handleCommonError.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // An authentication failure gets no feedback here.
                case UNAUTHORIZED:
                    break;
                case BUSSINESS:
                    handlerBusiness((ErrorObject) msg.obj);
                    break;
                default:
                    TMToast.show(context.getString(R.string.service_temporarily_unavailable));
                    break;
            }
        }

        // MONEY_NOT_ENOUGH calls showTipsDialog and TOKEN_EXPIRE shows nothing. Every other code
        // toasts the server message.
        private void handlerBusiness(ErrorObject errorObject) {
            String code = errorObject.getCode();
            if (TextUtils.equals(code , MONEY_NOT_ENOUGH)) {
                showTipsDialog(context);
            } else if (!errorObject.getCode().equals(TOKEN_EXPIRE)) {
                TMToast.show(errorObject.getMessage());
            }
        }
    };

    public ApiErrorHelper(Context context) {
        this.context = context;
    }

    /**
     * Strings here come from the context passed in, while the handler uses the one from the
     * constructor.
     */
    public void handleCommonError(Context context, Throwable e) {
        Log.e("handleCommonError", String.valueOf(e.getMessage()));
        if (e instanceof HttpException) {
            handler.sendEmptyMessage(((HttpException) e).code());
        } else if (e instanceof IOException) {
            // This toast is shown on the calling thread, not through the handler.
            TMToast.show(context.getString(R.string.connection_fail));
        } else if (e instanceof ApiException) {
            ErrorObject errorObject = new ErrorObject(((ApiException) e).getErrorCode(), e.getMessage());

            // Message.obtain takes a message from the shared pool instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = BUSSINESS;
            msg.obj = errorObject;
            handler.sendMessage(msg);
        } else {
            if (!TextUtils.isEmpty(e.getMessage()) &&
                    !context.getString(R.string.data_parsing_failed).equals(e.getMessage())
                    &&
                    !(e instanceof NullPointerException)) {
                TMToast.show(e.getMessage());
            }
        }
    }

    /**
     * Carries an ApiException's code and message to the handler as msg.obj.
     */
    private static class ErrorObject {
        public String code;
        private String message;

        public ErrorObject(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    private static void showTipsDialog(Context context) {
    }
}
