package com.pelbelio.news.mobile.live_xm.pojo;

import java.util.List;

/**
 * A page of items with the total count.
 */
public class TPageResult<T> {
    /**
     * total is the full count, not the size of this page.
     */
    public int total;
    public List<T> list;
}
