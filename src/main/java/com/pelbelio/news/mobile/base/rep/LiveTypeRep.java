package com.pelbelio.news.mobile.base.rep;

import com.pelbelio.news.mobile.base.entity.LiveType;

import java.util.List;

/**
 * The live categories offered when a live is created.
 */
public class LiveTypeRep extends BaseRep<List<LiveType>> {
}
