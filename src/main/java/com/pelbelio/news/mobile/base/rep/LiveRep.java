package com.pelbelio.news.mobile.base.rep;

/**
 * Reply to creating a live; ret tells whether it was created.
 */
public class LiveRep extends BaseRep<Object> {
}
