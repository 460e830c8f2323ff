package com.pelnelix.ventures.tm_discover.network;

import com.pelnelix.ventures.tm_qing_news.network.NetManager;

/**
 * Holds the one discover ApiService, built on the news module's Retrofit.
 */
public class Api {

    /**
     * INSTANCE, and the ApiService with it, is built on the first getInstance call, with thread
     * safety from class initialisation.
     */
    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }

    public final ApiService service = NetManager.getInstance().createApi(ApiService.class);

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
