/*
 * The string is stored and returned unchanged; nothing here parses it.
 */
package com.pelnelix.ventures.navigation.event;

/**
 * 置灰配置（appPlaster 原始 JSON）
 */
public class AppPlaster {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
