package com.pelnelix.ventures.tm_qing_news.pojo;

/**
 * 闪屏广告展示时间实体
 */
public class FloatShow {
    /**
     * Stored state used to decide whether to show the splash ad again.
     */
    public int showWay;//展示形式
    public int showTimes;//设置展示次数
    public String lastShowDatas;//最后一次展示时间
}
