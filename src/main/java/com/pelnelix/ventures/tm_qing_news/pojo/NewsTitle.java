/*
 * Holds a list section header's settings with no Gson name mappings; isMore starts at 1, which
 * shows the more link.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

public class NewsTitle {

   public String titleName;
   public String jxRow;
   public String jxWH;
   public String headIcon;
   //1 展示更多
   public int isMore=1;
   public String moreAndroidUrl;
   public String moreAndroidParam;
   public int plateId;
   public String backColor; //头部的背景色
   public String style; //排列风格 0：默认两列 1：一列


}
