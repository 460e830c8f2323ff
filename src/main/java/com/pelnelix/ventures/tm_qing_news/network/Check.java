package com.pelnelix.ventures.tm_qing_news.network;

/**
 * Minimal shape read from every response before full parsing.
 */
final class Check {
    /**
     * Only code and msg are mapped. Gson ignores every other field, so any response body fits this
     * class.
     */
    int code;
    String msg;
}
