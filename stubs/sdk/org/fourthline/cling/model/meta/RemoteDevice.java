/* Stand-in for Cling's remote device (not served): a media renderer with an AVTransport service; it keeps what it was told to play instead of playing it. */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDAServiceType;

public class RemoteDevice {
    private final String friendlyName;
    private final Service avTransport = new Service(this, new UDAServiceType("AVTransport"));
    private String avTransportURI;
    private String transportState = "NO_MEDIA_PRESENT";

    public RemoteDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getDisplayString() {
        return friendlyName;
    }

    public Service findService(UDAServiceType serviceType) {
        return avTransport.getServiceType().equals(serviceType) ? avTransport : null;
    }

    public String getAVTransportURI() {
        return avTransportURI;
    }

    /**
     * Cling devices keep no transport state; the stub records what actions set.
     */
    public void setAVTransportURI(String uri) {
        avTransportURI = uri;
        transportState = "STOPPED";
    }

    public String getTransportState() {
        return transportState;
    }

    public void setTransportState(String state) {
        transportState = state;
        System.err.println("stand-in renderer " + friendlyName + ": " + state + " " + avTransportURI);
    }
}
