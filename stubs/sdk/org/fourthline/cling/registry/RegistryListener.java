/* Stand-in for Cling's registry listener (not served): told when a device is found. */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.RemoteDevice;

public interface RegistryListener {
    /**
     * Only device-added here; Cling's listener has more callbacks.
     */
    void remoteDeviceAdded(Registry registry, RemoteDevice device);
}
