package com.ixnevex.tvlive2.network;

/**
 * Holds the one ApiService of the TV and radio module.
 */
public class Api {
    /**
     * Built once, when getInstance first runs: the holder class loads lazily, and class loading
     * makes this thread-safe.
     */
    public final ApiService service = NetManager.getInstance().createApi(ApiService.class);

    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
