package com.pelbelio.news.mobile.live_xm.pojo;

/**
 * Reply to removing a favourite.
 */
public class DeletePraiseResult extends BaseResult {
}
