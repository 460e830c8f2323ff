/* Stand-in for Cling's AVTransport Play action (not served): the stand-in device plays only what it was given. */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

public abstract class Play extends ActionCallback {
    protected Play(Service service) {
        super(service);
    }

    @Override
    public void run() {
        if (service.getDevice().getAVTransportURI() == null) {
            failure("no media");
            return;
        }
        service.getDevice().setTransportState("PLAYING");
        success();
    }
}
