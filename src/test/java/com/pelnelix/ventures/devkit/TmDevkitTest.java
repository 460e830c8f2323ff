/*
 * Initialises the devkit against the stub server, waits for the app config and checks its cloud
 * company and bucket name. It then uploads a four-byte file with UploadUtils and reads the
 * returned URL back to confirm the stored bytes. Every asynchronous reply arrives through the main
 * looper, so await runs it until a value appears.
 */
package com.pelnelix.ventures.devkit;

import android.content.Context;
import android.os.Looper;

import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 6: the modules' global config and cloud keys, and a file put into the configured cloud. */
@RunWith(RobolectricTestRunner.class)
public class TmDevkitTest {

    /**
     * Polls up to 1000 rounds of idle plus a 10 ms sleep, about 10 s. It fails with "no reply" if
     * the reference is still null.
     */
    private static <T> T await(AtomicReference<T> reply) throws InterruptedException {
        for (int i = 0; i < 1000 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply", reply.get());
        return reply.get();
    }

    @Test
    public void servedConfigGivesTheCloudKeysAndTheUploaderPutsTheFileThere() throws Exception {
        StubServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<AppConfig> config = new AtomicReference<>();
        // init must run before getInstance is used below. The config is handed to the callback,
        // which stores it for await.
        TmDevkit.init(context).getAppConfig(config::set);
        assertEquals("oss_style", await(config).config.cloudCompany);
        // Checked only after the config reply has arrived.
        assertEquals("tm-media", TmDevkit.getInstance().getOssBucketName());

        File file = new File(context.getCacheDir(), "cover.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        AtomicReference<String> url = new AtomicReference<>();
        // Progress is ignored. A failure is stored as "fail " plus the message, so await still
        // ends and the URL assertion shows the reason.
        new UploadUtils(context).uploadFiles("live/cover.png", file.getAbsolutePath(), new UploadListener() {
            @Override
            public void updateProgress(int progress) {
            }

            @Override
            public void uploadComplete(String u) {
                url.set(u);
            }

            @Override
            public void uploadFail(String msg) {
                url.set("fail " + msg);
            }
        });
        // The expected address puts the bucket name in front of the host and the object key in the
        // path.
        assertEquals("http://tm-media.oss-cn-beijing.aliyuncs.com/live/cover.png", await(url));
        byte[] served = new byte[4];
        try (DataInputStream in = new DataInputStream(new URL(url.get()).openStream())) {
            // readFully takes exactly four bytes, and the following read of -1 proves no extra
            // bytes were served.
            in.readFully(served);
            assertEquals(-1, in.read());
        }
        assertArrayEquals(new byte[]{1, 2, 3, 4}, served);
    }
}
