package com.pelbelio.news.mobile.base.rep;


/**
 * Envelope of the live server {ret, msg, total, data}.
 */
public class BaseRep<T> {
    /**
     * Success flag of the reply; LiveRep and PermissonRep carry their whole answer in it.
     */
    private boolean ret;
    private int total;
    private T data;

    public boolean isRet() {
        return ret;
    }


    public int getTotal() {
        return total;
    }

    public T getData() {
        return data;
    }

}
