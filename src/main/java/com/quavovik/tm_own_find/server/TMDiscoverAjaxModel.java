package com.quavovik.tm_own_find.server;

import com.pelnelix.ventures.api.callback.RxStringCallback;

/**
 * Each call hands its result to the given callback instead of returning it, so callers must not
 * expect data on return.
 */
public interface TMDiscoverAjaxModel {
    /**
     * 获取发现页公共样式布局
     *
     * @param callback
     */
    void discoverInfo(final RxStringCallback callback);

    /**
     * 获取发现页高级样式布局
     *
     * @param callback
     */
    void discoverInfoNew(final RxStringCallback callback);

    /**
     * 获取历史最近使用的后台配置
     *
     * @param callback
     */
    void getHistoryAppConf(final RxStringCallback callback);

    /**
     * 获取历史最近使用的
     *
     * @param member_code 用户ID
     * @param callback
     */
    void getHistoryApp(int member_code, final RxStringCallback callback);

    /**
     * 设置历史使用最近的
     *
     * @param historyJson 历史记录JSON
     * @param callback
     */
    void setHistoryApp(String historyJson, final RxStringCallback callback);

    /**
     * 获取天气
     *
     * @param from       来源
     * @param lat        纬度
     * @param lng        经度
     * @param callback
     */
    void getWeather(int from, double lat, double lng, final RxStringCallback callback);

    /**
     * 获取发现高级样式布局信息
     * @param id
     * @param callback
     */
    void getAdvancedLayoutInfo(String id, final RxStringCallback callback);

    /**
     * 获取Banner显示
     * @param callback
     */
    void getBannerShow(final RxStringCallback callback);

    /**
     * 获取最近使用
     * @param token token
     * @param id id
     * @param callback
     */
    void getRecentUsed(String token, String id, final RxStringCallback callback);

    /**
     * 添加最近使用
     * @param token token
     * @param paramJson 参数JSON
     * @param callback
     */
    void addRecentUsed(String token, String paramJson, final RxStringCallback callback);
}
