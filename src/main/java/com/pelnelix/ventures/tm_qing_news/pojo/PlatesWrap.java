package com.pelnelix.ventures.tm_qing_news.pojo;

import com.pelnelix.ventures.tm_qing_news.db.History;

import java.util.Map;

/**
 * 栏目参数包装
 */
public class PlatesWrap {

    /**
     * 栏目的数据信息
     */
    public Plates plates;

    /**
     * 本地自有接口数据使用的历史缓存
     */
    public Map<Long, History> historyMap;

}
