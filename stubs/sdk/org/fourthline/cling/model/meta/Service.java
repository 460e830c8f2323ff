/* Stand-in for Cling's device service (not served): a service of a stand-in device. */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDAServiceType;

public class Service {
    private final RemoteDevice device;
    private final UDAServiceType serviceType;

    Service(RemoteDevice device, UDAServiceType serviceType) {
        this.device = device;
        this.serviceType = serviceType;
    }

    public RemoteDevice getDevice() {
        return device;
    }

    public UDAServiceType getServiceType() {
        return serviceType;
    }
}
