/* Stand-in for Cling's UPnP service (not served): no network here; its control point's search puts one stand-in renderer in its registry, and sends actions to it. */
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class UpnpServiceImpl {
    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint(registry);

    public Registry getRegistry() {
        return registry;
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    /**
     * This only drops registry listeners; Cling's shutdown also stops the registry and network
     * router.
     */
    public void shutdown() {
        registry.removeAllListeners();
    }
}
