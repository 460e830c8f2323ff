package com.pelbelio.news.mobile.base.entity;


/**
 * A live category offered when a live is created.
 */
public class LiveType {
    /**
     * Both fields come only from the server reply; there are no setters.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
