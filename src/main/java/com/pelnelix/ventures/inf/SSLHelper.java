/*
 * Builds a TLS socket factory that presents the client certificate from the PKCS12 file in assets.
 * The static needSSL flag gates it, and callers get null both when the flag is off and when
 * loading fails, in which case the error is logged.
 */
package com.pelnelix.ventures.inf;

import android.content.Context;
import android.util.Log;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS with the app's client certificate (assets/client.p12, password sslPassword of the base
 * config) when needSSL is on; otherwise no factory (null) and the platform's is used.
 */
public class SSLHelper {
    public static boolean needSSL;

    public static SSLSocketFactory getSSLSocketFactory(Context context) {
        if (!needSSL) {
            return null;
        }
        try (InputStream in = context.getAssets().open("client.p12")) {
            // String.valueOf turns a null password into the text "null" instead of throwing; the
            // same chars unlock both the store and its keys.
            char[] password = String.valueOf(TMSharedPUtil.getTMBaseConfig(context).getSslPassword()).toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            // Null trust managers and a null random source make the platform defaults check the
            // server and supply randomness.
            ssl.init(keys.getKeyManagers(), null, null);
            return ssl.getSocketFactory();
        } catch (Exception e) {
            Log.e("SSLHelper", "client certificate", e);
            return null;
        }
    }
}
