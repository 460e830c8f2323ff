package com.ixnevex.fc.musicplayer.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told when the player moves to another item of the list (what its AIDL file would generate; local binder only).
 */
public interface IOnMusicChangeListener extends IInterface {

    /**
     * The descriptor ties this stub to queryLocalInterface. No transactions are handled, so it
     * only works within one process.
     */
    abstract class Stub extends Binder implements IOnMusicChangeListener {
        private static final String DESCRIPTOR = "com.ixnevex.fc.musicplayer.listener.IOnMusicChangeListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Both values are positions in the play list: the one left and the one now playing.
     */
    void onMusicChange(int lastIndex, int currentIndex) throws RemoteException;
}
