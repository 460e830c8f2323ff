package com.pelnelix.ventures.model;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: a picked file goes to the server's local-upload branch and comes back as a URL that serves it. */
@RunWith(RobolectricTestRunner.class)
public class TMUploadUnifyTest {

    @Test
    public void fileIsUploadedLocallyAndServedAtTheGivenUrl() throws Exception {
        StubServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "avatar.png");
        Files.write(file.toPath(), new byte[]{7, 8, 9});
        AtomicReference<String> url = new AtomicReference<>();
        new TMUploadUnify().upload(context, file.getAbsolutePath(), "avatar.png", new TMUploadUnify.OnListener() {
            @Override
            public void onSuccess(String u) {
                url.set(u);
            }

            @Override
            public void onFailure(Exception e) {
                url.set("failed: " + e.getMessage());
            }

            @Override
            public void onProgress(Long currentSize, Long totalSize) {
            }
        });
        for (int i = 0; i < 1000 && url.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(url.get(), url.get().startsWith("http://203.0.113.1/uploads/"));
        byte[] served = new byte[3];
        try (DataInputStream in = new DataInputStream(new URL(url.get()).openStream())) {
            in.readFully(served);
            assertEquals(-1, in.read());
        }
        assertArrayEquals(new byte[]{7, 8, 9}, served);
    }

    @Test
    public void aV3ConfigRefusedWithoutDataFallsBackAndStillUploads() throws Exception {
        StubServer server = StubServer.reset();
        // the server keeps its routes between tests: this answer holds only while the test runs
        boolean[] refused = {true};
        server.on("203.0.113.1/api/Upload/uploadConfigV3", req -> refused[0]
                ? StubServer.error(500, "busy") : server.forward("/api/Upload/uploadConfigV3", req));
        try {
            Context context = RuntimeEnvironment.getApplication();
            File file = new File(context.getCacheDir(), "photo.png");
            Files.write(file.toPath(), new byte[]{1, 2});
            AtomicReference<String> url = new AtomicReference<>();
            new TMUploadUnify().upload(context, file.getAbsolutePath(), "photo.png", new TMUploadUnify.OnListener() {
                @Override
                public void onSuccess(String u) {
                    url.set(u);
                }

                @Override
                public void onFailure(Exception e) {
                    url.set("failed: " + e.getMessage());
                }

                @Override
                public void onProgress(Long currentSize, Long totalSize) {
                }
            });
            for (int i = 0; i < 1000 && url.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(String.valueOf(url.get()), String.valueOf(url.get()).startsWith("http://203.0.113.1/uploads/"));
        } finally {
            refused[0] = false;
        }
    }
}
