/* Stand-in for Cling's AVTransport SetAVTransportURI action (not served): the stand-in device keeps the URI. */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

public abstract class SetAVTransportURI extends ActionCallback {
    private final String uri;

    protected SetAVTransportURI(Service service, String uri) {
        super(service);
        this.uri = uri;
    }

    @Override
    public void run() {
        service.getDevice().setAVTransportURI(uri);
        success();
    }
}
