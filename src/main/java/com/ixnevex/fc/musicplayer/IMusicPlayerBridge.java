/*
 * Binder interface of the player service. It covers setting and reading the playlist, playback
 * control, position queries, and register and unregister pairs for four listener types. Stub
 * attaches itself under DESCRIPTOR so that asInterface can hand back the same local object. It has
 * no transaction handling, so a client can reach the service only through a binder from its own
 * process.
 */
package com.ixnevex.fc.musicplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.fc.musicplayer.listener.IOnBufferingListener;
import com.ixnevex.fc.musicplayer.listener.IOnMusicChangeListener;
import com.ixnevex.fc.musicplayer.listener.IOnStatusChangeListener;
import com.ixnevex.fc.musicplayer.listener.IOnStopServiceListener;

import java.util.List;

/**
 * The player service's interface (what its AIDL file would generate; the service runs in the app's
 * process, so only the local binder is needed).
 */
public interface IMusicPlayerBridge extends IInterface {

    abstract class Stub extends Binder implements IMusicPlayerBridge {
        /**
         * attachInterface and queryLocalInterface must use this same key, or the lookup fails.
         */
        private static final String DESCRIPTOR = "com.ixnevex.fc.musicplayer.IMusicPlayerBridge";

        public Stub() {
            // Registers this object as the binder's local interface, which asInterface depends on.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMusicPlayerBridge asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface gives null for a binder whose local interface does not match
            // this descriptor, such as one from another process.
            return (IMusicPlayerBridge) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder.
            return this;
        }
    }

    void setMusicList(String musicListId, List<Music> musics) throws RemoteException;

    List<Music> getMusicList() throws RemoteException;

    Music getMusic(int position) throws RemoteException;

    String getMusicListId() throws RemoteException;

    int getPlayingIndex() throws RemoteException;

    int getMusicCount() throws RemoteException;

    void play() throws RemoteException;

    void playIndex(int index) throws RemoteException;

    void playNext() throws RemoteException;

    void playPrevious() throws RemoteException;

    void pause() throws RemoteException;

    void reset() throws RemoteException;

    void setSeek(int seek) throws RemoteException;

    long getCurrentPosition() throws RemoteException;

    long getDuration() throws RemoteException;

    int getBufferedPercentage() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    /**
     * Each listener type has a register and unregister pair.
     */
    void registerOnStopListener(IOnStopServiceListener listener) throws RemoteException;

    void unregisterOnStopListener(IOnStopServiceListener listener) throws RemoteException;

    void registerOnMusicChangeListener(IOnMusicChangeListener listener) throws RemoteException;

    void unregisterOnMusicChangeListener(IOnMusicChangeListener listener) throws RemoteException;

    void registerOnBufferingListener(IOnBufferingListener listener) throws RemoteException;

    void unregisterOnBufferingListener(IOnBufferingListener listener) throws RemoteException;

    void registerOnStatusChangeListener(IOnStatusChangeListener listener) throws RemoteException;

    void unregisterOnStatusChangeListener(IOnStatusChangeListener listener) throws RemoteException;
}
