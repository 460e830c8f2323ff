package com.pelbelio.news.mobile.live_xm.pojo;

/**
 * Adverts of a plate.
 */
public class AdResult extends BaseResult {
}
