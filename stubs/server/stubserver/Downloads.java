/*
 * The device's download manager (test and start classpath only): each request the app enqueues is fetched
 * (through the JVM proxy, so from the stub server) into its destination file, marked successful or failed,
 * and its completion is broadcast, as the system's download manager does.
 */
package stubserver;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

final class Downloads {
    private static final Set<DownloadManager.Request> fetched = Collections.newSetFromMap(new WeakHashMap<>());

    private Downloads() {
    }

    /** Runs the requests not yet fetched; true when there was one. */
    static boolean step(Application app) {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        boolean changed = false;
        try (Cursor all = manager.query(new DownloadManager.Query())) {
            while (all.moveToNext()) {
                long id = all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID));
                DownloadManager.Request request = shadowOf(manager).getRequest(id);
                if (fetched.add(request)) {
                    fetch(shadowOf(request));
                    app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                    changed = true;
                }
            }
        }
        return changed;
    }

    private static void fetch(ShadowDownloadManager.ShadowRequest request) {
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            byte[] bytes = StubServer.readAll(in);
            Files.write(new File(request.getDestination().getPath()).toPath(), bytes);
            request.setTotalSize(bytes.length);
            request.setBytesSoFar(bytes.length);
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (Exception e) {
            System.out.println("device: download failed: " + e);
            request.setStatus(DownloadManager.STATUS_FAILED);
        }
    }
}
