package com.xw.dlnaplayer.manager;

import org.fourthline.cling.UpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;

import java.util.Collection;

/**
 * Runs the UPnP control point that finds media renderers (TVs) on the network and casts a URL to
 * one of them.
 */
public class ClingManager {
    private static final UDAServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
    private static ClingManager instance;

    /** True while the UPnP service runs. */
    public boolean isStartService;
    private UpnpServiceImpl upnpService;

    public interface ControlCallback {
        void success();

        void fail(String msg);
    }

    /**
     * synchronized, so two threads cannot each create an instance.
     */
    public static synchronized ClingManager getInstance() {
        if (instance == null) {
            instance = new ClingManager();
        }
        return instance;
    }

    /** Starts the UPnP service if needed and sends a search; found devices reach the registry. */
    public Registry searchDevices() {
        // The service is created once and kept until destroy; later calls only search again.
        if (upnpService == null) {
            upnpService = new UpnpServiceImpl();
            isStartService = true;
        }
        // The search is asynchronous: the returned registry fills up as devices answer.
        upnpService.getControlPoint().search();
        return upnpService.getRegistry();
    }

    /** The renderers found so far (devices with an AVTransport service). */
    public Collection<RemoteDevice> getDmrDevices() {
        // Only renderers offering AVTransport are returned; searchDevices must have run first,
        // because the service is created there.
        return upnpService.getRegistry().getDevices(AV_TRANSPORT);
    }

    /** Gives the renderer the URL, then tells it to play. */
    public void playNew(RemoteDevice device, String url, ControlCallback callback) {
        Service service = device.findService(AV_TRANSPORT);
        // A device without AVTransport, or a stopped service, fails at once with no network call.
        if (upnpService == null || service == null) {
            callback.fail("设备不支持投屏");
            return;
        }
        ControlPoint controlPoint = upnpService.getControlPoint();
        controlPoint.execute(new SetAVTransportURI(service, url) {
            @Override
            public void success() {
                // Play is sent only after the renderer accepts the URL, so a failure at either
                // step calls fail exactly once.
                controlPoint.execute(new Play(service) {
                    @Override
                    public void success() {
                        callback.success();
                    }

                    @Override
                    public void failure(String defaultMsg) {
                        callback.fail(defaultMsg);
                    }
                });
            }

            @Override
            public void failure(String defaultMsg) {
                callback.fail(defaultMsg);
            }
        });
    }

    public void destroy() {
        if (upnpService != null) {
            upnpService.shutdown();
            // Clearing the field makes the next search start a fresh service.
            upnpService = null;
        }
        isStartService = false;
    }
}
