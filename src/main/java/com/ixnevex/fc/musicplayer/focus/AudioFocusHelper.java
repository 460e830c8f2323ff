/*
 * Wraps the system AudioManager to request long-term focus on the music stream and to release it.
 */
package com.ixnevex.fc.musicplayer.focus;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks for and gives back the audio focus for music playback.
 */
public class AudioFocusHelper {
    private final AudioManager mAudioManager;
    private final AudioManager.OnAudioFocusChangeListener mListener;

    public AudioFocusHelper(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mListener = listener;
    }

    public boolean request(AudioManager.OnAudioFocusChangeListener listener) {
        // True only when focus is granted at once; any other result, such as a refusal, gives
        // false.
        return mAudioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandon() {
        // Releases using the listener passed to the constructor.
        mAudioManager.abandonAudioFocus(mListener);
    }
}
