package com.pelbelio.news.mobile.base.rep;

/**
 * Whether the signed-in user may broadcast lives (ret).
 */
public class PermissonRep extends BaseRep<Object> {
}
