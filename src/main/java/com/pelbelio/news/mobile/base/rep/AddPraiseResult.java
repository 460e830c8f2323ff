package com.pelbelio.news.mobile.base.rep;

import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.live_xm.pojo.PraiseResult;

/**
 * Reply to a like of a video or comment: data.like_id is the new like.
 */
public class AddPraiseResult extends APIResult<PraiseResult> {
}
