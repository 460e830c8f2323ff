/*
 * Starts LoginActivity for a login or account binding and relays its results back to the caller.
 * Before launching, it saves the caller's listener in one static field and registers a fixed relay
 * listener with LoginActivity. The relay posts each result to the handler, and the runnable reads
 * the current caller listener only when it runs. Only one caller listener is kept, so a second
 * Login or Bind before the first result arrives sends that result to the second caller.
 */
package com.pelnelix.ventures.share.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.HashMap;

public class LoginUtil {
    public interface LoginListener {
        void onComplete(int type, HashMap<String, Object> map);

        void onError(int type, String error);

        void onCancel(int type);
    }

    /**
     * Made during class initialisation, so it posts to the looper of the thread that first uses
     * LoginUtil; that thread must have a Looper.
     */
    private static final Handler handler = new Handler();
    /**
     * Shared by Login and Bind; each call overwrites it, and nothing here clears it.
     */
    private static LoginListener listener;

    private static final LoginListener mLoginListener = new LoginListener() {
        @Override
        public void onComplete(final int type, final HashMap<String, Object> map) {
            // Posting delays delivery, so the listener is looked up and null-checked when the
            // runnable runs, not when the result arrives.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onComplete(type, map);
                    }
                }
            });
        }

        @Override
        public void onError(final int type, final String error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(type, error);
                    }
                }
            });
        }

        @Override
        public void onCancel(final int type) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCancel(type);
                    }
                }
            });
        }
    };

    /**
     * Same as the four-argument form with isOauth set to false.
     */
    public static void Login(final int type, Context context, LoginListener lis) {
        Login(type, context, lis, false);
    }

    /**
     * The listener must be stored before startActivity, so that the relay finds it once
     * LoginActivity reports.
     */
    public static void Login(final int type, Context context, LoginListener lis, boolean isOauth) {
        listener = lis;
        LoginActivity.setLoginListener(mLoginListener);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("is_oauth2", isOauth);
        context.startActivity(intent);
    }

    /**
     * Differs from Login only in the extras: is_oauth2 is always true and is_bind is added as
     * true.
     */
    public static void Bind(final int type, Context context, LoginListener lis) {
        listener = lis;
        LoginActivity.setLoginListener(mLoginListener);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("is_oauth2", true);
        intent.putExtra("is_bind", true);
        context.startActivity(intent);
    }
}
