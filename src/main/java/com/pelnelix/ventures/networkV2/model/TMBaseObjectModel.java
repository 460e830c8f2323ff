package com.pelnelix.ventures.networkV2.model;

/** The reply envelope as the networkV2 converter checks it: only data is read. */
public class TMBaseObjectModel {
    /**
     * Reply fields not declared here are dropped when Gson parses into this class.
     */
    private Object data;

    public Object getData() {
        return data;
    }
}
