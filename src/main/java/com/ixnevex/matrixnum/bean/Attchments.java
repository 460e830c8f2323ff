package com.ixnevex.matrixnum.bean;

/**
 * A live broadcast's attachment (its cover image).
 */
public class Attchments {
    private String url;

    public String getUrl() {
        return url;
    }
}
