/*
 * A lazy holder singleton: the nested class loads on the first getInstance, so the ApiService is
 * created once, at that moment.
 */
package com.pelnelix.ventures.qrcode.network;

/**
 * Holds the one ApiService built by NetManager.
 */
public class Api {

    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }

    public final ApiService service = NetManager.getInstance().createApi(ApiService.class);

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
