package com.pelbelio.news.mobile.live_xm.util.cache;

/**
 * Key-based cache. get is generic and unchecked, so the caller's declared type decides the cast,
 * and a mismatched type fails where the result is assigned.
 */
public interface  IFileCache {

    /**
     * 存储缓存
     * @param key
     * @param obj
     */
    <T> void put(String key, T obj);

    /**
     * 获取缓存
     * @param key
     * @param <T>
     * @return
     */
    <T> T get(String key);

    /**
     * 获取缓存
     * @param key
     * @param defValue 默认值
     * @param <T>
     * @return
     */
    <T> T get(String key, T defValue);

    /**
     * 移除缓存
     * @param key
     * @return
     */
    int remove(String key);

    /**
     * 判断缓存是否存在
     * @param key
     * @return
     */
    boolean exists(String key);

    // 每次进应用判断是否清除缓存
    void cleanCacheUpdateVersion();
    // 缓存库校验
    void cacheCheck();
}
