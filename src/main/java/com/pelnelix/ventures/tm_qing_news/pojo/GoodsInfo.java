/*
 * One goods result with title, subtitle, image and prices, all kept as strings.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

/**
 * One goods search result.
 */
public class GoodsInfo {
    public String title;
    public String subtitle;
    public String image;
    public String price;
    public String original_price;
}
