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
import java.util.function.Consumer;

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
        String url = upload("avatar.png", new byte[]{7, 8, 9});
        assertTrue(url, url.startsWith("http://203.0.113.1/uploads/"));
        byte[] served = new byte[3];
        try (DataInputStream in = new DataInputStream(new URL(url).openStream())) {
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
            String url = upload("photo.png", new byte[]{1, 2});
            assertTrue(String.valueOf(url), String.valueOf(url).startsWith("http://203.0.113.1/uploads/"));
        } finally {
            refused[0] = false;
        }
    }

    @Test
    public void aRefusedVideoTokenIsReportedAsAFailure() throws Exception {
        // no other stub serves this path
        StubServer.reset().on("203.0.113.1/api/Vodvideo/createUploadVideo", req -> StubServer.error(401, "请先登录"));
        Context context = RuntimeEnvironment.getApplication();
        String path = new File(context.getCacheDir(), "clip.mp4").getAbsolutePath();
        String result = answer(listener -> new TMUploadUnify().uploadByVod(context, "clip", path, "1", listener));
        assertEquals("failed: 请先登录", result);
    }

    /** Uploads a file of these bytes through the app's uploader and waits for its answer: the address, or "failed: …". */
    private static String upload(String name, byte[] bytes) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return answer(listener -> new TMUploadUnify().upload(context, file.getAbsolutePath(), name, listener));
    }

    /** Starts an upload with a listener and waits for its answer: the address, or "failed: …". */
    private static String answer(Consumer<TMUploadUnify.OnListener> start) throws Exception {
        AtomicReference<String> url = new AtomicReference<>();
        start.accept(new TMUploadUnify.OnListener() {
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
        return url.get();
    }
}
