/* Stand-in for the AMap search SDK's error (com.amap.api:search): what a search object may throw when made. */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
