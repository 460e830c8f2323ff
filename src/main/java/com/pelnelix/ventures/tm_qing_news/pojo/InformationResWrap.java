/*
 * Pairs a list response with browsing history records keyed by Long ids.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.pelnelix.ventures.tm_qing_news.db.History;

import java.util.Map;

public class InformationResWrap {

    public InformationRes informationRes;
    public Map<Long, History> historyMap; //历史浏览记录

}
