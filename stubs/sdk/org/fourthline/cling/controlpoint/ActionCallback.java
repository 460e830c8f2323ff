/* Stand-in for Cling's action callback (not served): one action sent to a device's service, answered by success or failure. */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.Service;

public abstract class ActionCallback implements Runnable {
    protected final Service service;

    protected ActionCallback(Service service) {
        this.service = service;
    }

    /**
     * Cling passes the invocation to success and failure; this stub passes none.
     */
    public abstract void success();

    public abstract void failure(String defaultMsg);
}
