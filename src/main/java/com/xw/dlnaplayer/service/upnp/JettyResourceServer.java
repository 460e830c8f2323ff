/*
 * Serves local media over HTTP on port 55678 with embedded Jetty, mapping audio, image and video
 * paths to their resource servlets. `run` installs the servlet context and then starts the server,
 * so it must run before `startIfNotRunning` has any routes to serve. Start and stop are
 * synchronized and check Jetty's lifecycle state first, so repeated calls do nothing. A failed
 * start is logged and reported to EventBus subscribers as an `ErrorEvent`.
 */
package com.xw.dlnaplayer.service.upnp;

import com.xw.dlnaplayer.event.ErrorEvent;
import com.xw.dlnaplayer.manager.ClingManager;

import java.util.logging.Logger;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.greenrobot.eventbus.EventBus;

public class JettyResourceServer implements Runnable {

    static final private Logger log = Logger.getLogger(JettyResourceServer.class.getName());

    private Server mServer;

    public JettyResourceServer() {
        mServer = new Server(55678);
        // Stopping waits up to 1000 ms for in-flight requests to finish.
        mServer.setGracefulShutdown(1000);
    }

    synchronized public void startIfNotRunning() {
        // Startup is also skipped while `ClingManager`'s `isStartService` flag is true.
        if (!mServer.isStarted() && !mServer.isStarting() && !ClingManager.getInstance().isStartService) {
            log.info("Starting JettyResourceServer");
            try {
                mServer.start();
            } catch (Exception e) {
                log.severe("Couldn't start Jetty server: " + e);
                ErrorEvent errorEvent = new ErrorEvent();
                // This user-facing message is what subscribers receive when the port cannot be
                // bound or startup otherwise throws.
                errorEvent.error = "投屏功能被占用";
                EventBus.getDefault().post(errorEvent);
                e.printStackTrace();
            }
        }
    }

    synchronized public void stopIfRunning() {
        if (!mServer.isStopped() && !mServer.isStopping()) {
            log.info("Stopping JettyResourceServer");
            try {
                mServer.stop();
            } catch (Exception e) {
                log.severe("Couldn't stop Jetty server: " + e);
                e.printStackTrace();
            }
        }
    }

    public String getServerState() {
        return mServer.getState();
    }

    @Override
    public void run() {
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        // Turns off gzip in Jetty's default servlet through its init parameter.
        context.setInitParameter("org.eclipse.jetty.servlet.Default.gzip", "false");
        mServer.setHandler(context);

        // Each prefix sends every path beneath it to that servlet. For example, `/video/abc` is
        // handled by `VideoResourceServlet`.
        context.addServlet(AudioResourceServlet.class, "/audio/*");
        context.addServlet(ImageResourceServlet.class, "/image/*");
        context.addServlet(VideoResourceServlet.class, "/video/*");

        startIfNotRunning();
    }
}
