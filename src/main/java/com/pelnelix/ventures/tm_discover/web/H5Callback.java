package com.pelnelix.ventures.tm_discover.web;

public interface H5Callback {
    void updateJsInfo(JSInfo info);
}
