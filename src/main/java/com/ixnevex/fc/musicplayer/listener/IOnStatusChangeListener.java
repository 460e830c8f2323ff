package com.ixnevex.fc.musicplayer.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told when the player state changes (what its AIDL file would generate; local binder only).
 */
public interface IOnStatusChangeListener extends IInterface {

    /**
     * attachInterface makes queryLocalInterface return this object. Without transaction handling,
     * it is only usable in-process.
     */
    abstract class Stub extends Binder implements IOnStatusChangeListener {
        private static final String DESCRIPTOR = "com.ixnevex.fc.musicplayer.listener.IOnStatusChangeListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onStatusChange(int statusState) throws RemoteException;
}
