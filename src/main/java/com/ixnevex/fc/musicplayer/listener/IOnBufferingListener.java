package com.ixnevex.fc.musicplayer.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told when the player starts and stops buffering (what its AIDL file would generate; local binder only).
 */
public interface IOnBufferingListener extends IInterface {

    /**
     * attachInterface lets queryLocalInterface return this object in the same process. No
     * transaction codes are handled, so calls stay local.
     */
    abstract class Stub extends Binder implements IOnBufferingListener {
        private static final String DESCRIPTOR = "com.ixnevex.fc.musicplayer.listener.IOnBufferingListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onBufferingStart() throws RemoteException;

    void onBufferingEnd() throws RemoteException;
}
