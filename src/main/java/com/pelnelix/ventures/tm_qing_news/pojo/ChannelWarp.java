/*
 * Holds two lists of PCategory.Category, myChannel and recommendChannel, with no Gson annotations.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import java.util.List;

public class ChannelWarp {
    public List<PCategory.Category> myChannel;
    public List<PCategory.Category> recommendChannel;
}
