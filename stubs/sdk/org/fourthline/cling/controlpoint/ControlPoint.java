/* Stand-in for Cling's control point (not served): a search finds the one stand-in renderer on the network; an action runs at once against the stand-in device. */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;

public class ControlPoint {
    private final Registry registry;
    private final RemoteDevice renderer = new RemoteDevice("客厅电视 (stand-in)");

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public void search() {
        if (!registry.getDevices(new UDAServiceType("AVTransport")).contains(renderer)) {
            registry.addDevice(renderer);
        }
    }

    public void execute(ActionCallback callback) {
        // Runs on the calling thread; Cling executes actions asynchronously.
        callback.run();
    }
}
