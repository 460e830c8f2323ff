package com.pelbelio.news.mobile.base.rep;

import com.pelbelio.news.mobile.base.entity.History;

import java.util.List;

/**
 * A page of the reporter's lives: data.data is the list.
 */
public class HistoryListRep extends BaseRep<HistoryListRep.Page> {

    /**
     * The list sits one level deeper than in the other replies, at data.data.
     */
    public static class Page {
        private List<History> data;

        public List<History> getData() {
            return data;
        }
    }
}
