/*
 * The device's microphone (start classpath): Robolectric's recorder writes nothing, so a recording the app
 * starts is saved where it told the recorder, empty (the microphone hears no sound).
 */
package stubserver;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;

@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void start() {
        super.start();
        if (getOutputPath() != null) {
            try {
                new File(getOutputPath()).createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
