package com.ixnevex.matrixnum.network;

/**
 * The media-account service, built once on the shared Retrofit instance.
 */
public class Api {
    public final ApiService service;

    private Api() {
        service = NetManager.getInstance().createApi(ApiService.class);
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialisation
     * makes this thread-safe without locking.
     */
    private static class SingleHolder {
        private static final Api INSTANCE = new Api();
    }

    public static Api getInstance() {
        return SingleHolder.INSTANCE;
    }
}
