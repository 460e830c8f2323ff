package com.ixnevex.fc.musicplayer.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told when the player service is asked to stop (notification close) (what its AIDL file would generate; local binder only).
 */
public interface IOnStopServiceListener extends IInterface {

    /**
     * The descriptor registers the stub for local lookup. No transaction codes are handled, so
     * calls stay in-process.
     */
    abstract class Stub extends Binder implements IOnStopServiceListener {
        private static final String DESCRIPTOR = "com.ixnevex.fc.musicplayer.listener.IOnStopServiceListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onStopService() throws RemoteException;
}
