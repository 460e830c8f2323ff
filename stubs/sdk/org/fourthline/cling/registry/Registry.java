/* Stand-in for Cling's device registry (not served): the devices found so far; a search adds the stand-in renderer. */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDAServiceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners synchronously on the adding thread and keeps duplicate devices, while Cling's
 * registry notifies through its listener executor.
 */
public class Registry {
    private final List<RemoteDevice> devices = new CopyOnWriteArrayList<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public void addDevice(RemoteDevice device) {
        devices.add(device);
        for (RegistryListener l : listeners) {
            l.remoteDeviceAdded(this, device);
        }
    }

    public Collection<RemoteDevice> getDevices(UDAServiceType serviceType) {
        List<RemoteDevice> found = new ArrayList<>();
        for (RemoteDevice d : devices) {
            if (d.findService(serviceType) != null) {
                found.add(d);
            }
        }
        return found;
    }
}
