/*
 * Client-side player that binds to MusicPlayService, keeps a local copy of the playlist and
 * forwards playback commands over the IMusicPlayerBridge binder interface. Commands issued before
 * the bridge exists are held by startPostTask and posted from
 * MusicServiceConnection.onServiceConnected. That callback also registers the four inner binder
 * listeners and either pulls the playlist from an already running service or pushes the local one.
 * Service callbacks are reposted to the main handler and fanned out to the public listener lists,
 * and a PLAYING status starts a one-second progress poll that reschedules itself until another
 * status arrives. stopBindPlayService tears the connection down and resets its state, after which
 * the next deferred command binds again.
 */
package com.ixnevex.fc.musicplayer;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.fc.musicplayer.listener.IOnBufferingListener;
import com.ixnevex.fc.musicplayer.listener.IOnMusicChangeListener;
import com.ixnevex.fc.musicplayer.listener.IOnStatusChangeListener;
import com.ixnevex.fc.musicplayer.listener.IOnStopServiceListener;
import com.ixnevex.fc.musicplayer.util.NotificationUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMusicPlayer {
    private static final int MESSAGE_UPDATE_PROGRESS = 1;
    /**
     * Delay in milliseconds between progress ticks, passed to sendEmptyMessageDelayed.
     */
    private static final long UPDATE_TIME = 1000;

    private List<OnStatusChangeListener> mOnStatusChangeListenerList = new ArrayList<>();
    private List<OnMusicChangeListener> mOnMusicChangeListenerList = new ArrayList<>();
    private List<OnBufferingListener> mOnBufferingListenerList = new ArrayList<>();
    private List<OnProgressListener> mOnProgressListenerList = new ArrayList<>();
    private List<OnMusicClickListener> mOnMusicClickListenerList = new ArrayList<>();

    /**
     * Runs on the main looper; each MESSAGE_UPDATE_PROGRESS reports progress once, and
     * notifyProgress schedules the next one, which forms the polling loop. Every message is
     * reported as handled.
     */
    private Handler mProgressHandler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == MESSAGE_UPDATE_PROGRESS) {
            notifyProgress();
        }
        return true;
    });

    protected Context mContext;

    private Handler mMainHandler;
    private ServiceConnection mConnection;
    /**
     * Binder proxy to the service; null until onServiceConnected and again after
     * stopBindPlayService. Every command and query checks it first and either defers, drops the
     * call or returns a default.
     */
    private IMusicPlayerBridge mBridge;
    /**
     * Single command waiting for a connection; cleared once it is posted or on teardown.
     */
    private Runnable mDelayTask;

    /**
     * 监听器
     */
    private OnInnerStopListener mOnInnerStopListener;
    /**
     * These stubs are created once per player and reused for every register and unregister pair,
     * so unregistering passes the same objects the service received.
     */
    private OnInnerBufferingListener mOnInnerBufferingListener;
    private OnInnerStatusChangeListener mOnInnerStatusChangeListener;
    private OnInnerMusicChangeListener mOnInnerMusicChangeListener;

    /**
     * Id sent along with the list; null when the one-argument setMusicList is used.
     */
    private String mMusicListId;
    private List<Music> mMusicList;

    /**
     * Set when the constructor found the service already running, so the first onServiceConnected
     * pulls the service's list instead of pushing the empty local one; cleared after that
     * connection.
     */
    private boolean mNeedSynchronizedData;
    /**
     * Limits opening the notification settings screen to once per player instance.
     */
    private boolean mRequestNotification;

    public BaseMusicPlayer(Context context) {
        mContext = context.getApplicationContext();
        mMainHandler = new Handler(Looper.getMainLooper());
        mOnInnerStopListener = new OnInnerStopListener();
        mOnInnerBufferingListener = new OnInnerBufferingListener();
        mOnInnerStatusChangeListener = new OnInnerStatusChangeListener();
        mOnInnerMusicChangeListener = new OnInnerMusicChangeListener();
        mMusicList = new ArrayList<>();

        // If the service is still running from an earlier player, reconnect right away so the list
        // and listeners are restored without waiting for a command.
        if (isServiceRunning()) {
            if (mBridge == null) {
                onCreateNeedConnect(context);
            }
        }
    }

    protected void onCreateNeedConnect(Context context) {
        mNeedSynchronizedData = true;
        startPlayerService(context);
    }

    /**
     * Holds at most one command issued before the bridge existed. A later call replaces the
     * earlier one, so only the most recent play, pause or skip runs once connected. A call also
     * asks for the service to be bound and started when no connection is pending yet.
     */
    private void startPostTask(Runnable runnable) {
        if (mDelayTask != null) {
            mMainHandler.removeCallbacks(runnable);
        }
        mDelayTask = runnable;
        if (mConnection == null) {
            startPlayerService(mContext);
        }
    }

    public boolean isRunningPlayService() {
        return isServiceRunning();
    }

    /**
     * 设置播放列表数据
     */
    public void setMusicList(List<Music> musicList) {
        setMusicList(null, musicList);
    }

    /**
     * 设置播放列表数据
     */
    public void setMusicList(String musicListId, List<Music> musicList) {
        // Null or empty input is ignored, so this method cannot clear the list; the previous list
        // and id stay in place.
        if (musicList == null || musicList.isEmpty()) {
            return;
        }
        mMusicListId = musicListId;
        // Elements are copied into the player's own list, so later additions or removals on the
        // caller's list are not seen. Without a bridge, the copy is pushed in onServiceConnected.
        mMusicList.clear();
        mMusicList.addAll(musicList);
        if (mBridge != null) {
            setListInner();
        }
    }

    private void setListInner() {
        // Skipping an empty list keeps a connection with no local data from overwriting the
        // service's list with nothing.
        if (mBridge == null || mMusicList.isEmpty()) {
            return;
        }
        try {
            mBridge.setMusicList(mMusicListId, mMusicList);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放音乐
     */
    public void play() {
        if (mBridge != null) {
            playInner();
        } else {
            //没有连接，等待连接后再响应
            startPostTask(this::playInner);
        }
    }

    private void playInner() {
        if (mBridge != null) {
            try {
                mBridge.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求通知权限
     */
    public boolean requestNotification() {
        boolean requestNotification = false;
        // Opens settings only when notifications are off and no earlier call has done so, and
        // returns true only on the call that opened it. The flag is never reset, so later calls
        // return false even while notifications stay disabled.
        if (!NotificationUtils.isNotifyEnabled(mContext) && !mRequestNotification) {
            mRequestNotification = true;
            requestNotification = true;
            NotificationUtils.toSetting(mContext);
        }
        return requestNotification;
    }

    /**
     * 播放所选下标位置的音乐
     */
    public void play(final int index) {
        if (mBridge != null) {
            playInner(index);
        } else {
            startPostTask(() -> playInner(index));
        }
    }

    private void playInner(final int index) {
        if (mBridge != null) {
            try {
                mBridge.playIndex(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取音乐列表
     */
    public List<Music> getMusicList() {
        // Returns the internal list itself, not a copy; it reflects the last setMusicList or
        // getMusicListAsync, and the latter clears and refills it in place.
        return mMusicList;
    }

    /**
     * 获取音乐列表
     */
    public List<Music> getMusicListAsync() {
        // Makes synchronous binder calls on the calling thread and overwrites the local id and
        // list with the service's. A null or empty list from the service leaves the local list
        // empty. If getMusicList throws, the id is already updated but the list keeps its old
        // contents. Without a bridge, the local list is returned unchanged.
        if (mBridge != null) {
            try {
                mMusicListId = mBridge.getMusicListId();
                List<Music> musicList = mBridge.getMusicList();
                mMusicList.clear();
                if (musicList != null && !musicList.isEmpty()) {
                    mMusicList.addAll(musicList);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return mMusicList;
    }

    public Music getMusic(int position) {
        // Out-of-range positions, including every position on an empty list, give null rather than
        // throwing.
        if (position >= 0 && position < mMusicList.size()) {
            return mMusicList.get(position);
        }
        return null;
    }

    /**
     * 获取当前播放的音乐下标，默认为0
     */
    public int getPlayingIndex() {
        // 0 is also returned when there is no bridge or the call fails, so it cannot be told apart
        // from a real first track.
        int playingIndex = 0;
        if (mBridge != null) {
            try {
                playingIndex = mBridge.getPlayingIndex();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return playingIndex;
    }

    /**
     * 获取当前播放的列表id
     */
    public String getMusicListId() {
        return mMusicListId;
    }

    /**
     * 获取音乐的数量
     */
    public int getMusicCount() {
        // Counts only the local copy, which may lag the service until getMusicListAsync runs.
        return mMusicList.size();
    }

    /**
     * 播放下一首歌
     */
    public void playNext() {
        if (mBridge != null) {
            playNextInner();
        } else {
            startPostTask(this::playNextInner);
        }
    }

    private void playNextInner() {
        if (mBridge != null) {
            try {
                mBridge.playNext();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放上一首歌
     */
    public void playPrevious() {
        if (mBridge != null) {
            playPreviousInner();
        } else {
            startPostTask(this::playPreviousInner);
        }
    }

    private void playPreviousInner() {
        try {
            if (mBridge != null) {
                mBridge.playPrevious();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mBridge != null) {
            pauseInner();
        } else {
            startPostTask(this::pauseInner);
        }
    }

    private void pauseInner() {
        try {
            if (mBridge != null) {
                mBridge.pause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 音乐进度条拖动播放
     */
    public void setSeek(int progress) {
        // Unlike play, pause and skip, seeking is not deferred: without a bridge it is dropped.
        // The queries below likewise return 0 or false when there is no bridge or after a
        // RemoteException.
        try {
            if (mBridge != null) {
                mBridge.setSeek(progress);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前的音乐进度
     */
    public long getCurrentPosition() {
        try {
            if (mBridge != null) {
                return mBridge.getCurrentPosition();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取当前音乐播放总时长
     */
    public long getDuration() {
        try {
            if (mBridge != null) {
                return mBridge.getDuration();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取当前音乐缓存进度百分比
     */
    public int getBufferedPercentage() {
        try {
            if (mBridge != null) {
                return mBridge.getBufferedPercentage();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 返回当前是否播放音乐
     */
    public boolean isPlaying() {
        try {
            if (mBridge != null) {
                return mBridge.isPlaying();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 绑定播放服务
     */
    protected void startPlayerService(Context context) {
        // A new connection object replaces any earlier one in mConnection. Binding with
        // BIND_AUTO_CREATE supplies the bridge, while starting the service keeps it alive beyond
        // the binding. On Android O and later, startForegroundService obliges the service to call
        // startForeground promptly.
        mConnection = new MusicServiceConnection();
        Intent intent = new Intent(context, MusicPlayService.class);
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 解绑播放服务
     */
    protected void stopBindPlayService(Context context) {
        // STATE_RELEASE is posted to the main thread rather than sent inline; as a non-playing
        // state it also cancels the progress loop when it arrives.
        mMainHandler.post(() -> notifyStatus(OnStatusChangeListener.STATE_RELEASE));
        unregisterListener();
        // Unbinding and stopping happen only once a bridge exists; before that, only the local
        // fields below are reset.
        if (mBridge != null) {
            Intent intent = new Intent(context, MusicPlayService.class);
            if (mConnection != null) {
                context.unbindService(mConnection);
            }
            context.stopService(intent);
        }
        removeMessage();
        // Clearing these lets the next deferred command start a fresh bind, and discards any
        // command still waiting.
        mBridge = null;
        mConnection = null;
        mDelayTask = null;
        mNeedSynchronizedData = false;
    }

    /**
     * 释放并关闭播放服务
     */
    public void closePlayService() {
        stopBindPlayService(mContext);
    }

    /**
     * 注册播放服务的监听器
     */
    private void registerListener() {
        if (mBridge != null) {
            try {
                mBridge.registerOnStopListener(mOnInnerStopListener);
                mBridge.registerOnBufferingListener(mOnInnerBufferingListener);
                mBridge.registerOnStatusChangeListener(mOnInnerStatusChangeListener);
                mBridge.registerOnMusicChangeListener(mOnInnerMusicChangeListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消播放服务的监听器
     */
    private void unregisterListener() {
        // Catches every Exception, not only RemoteException; a failure skips the remaining
        // unregister calls.
        if (mBridge != null) {
            try {
                mBridge.unregisterOnStopListener(mOnInnerStopListener);
                mBridge.unregisterOnBufferingListener(mOnInnerBufferingListener);
                mBridge.unregisterOnStatusChangeListener(mOnInnerStatusChangeListener);
                mBridge.unregisterOnMusicChangeListener(mOnInnerMusicChangeListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断音乐播放服务是否已启动
     */
    private boolean isServiceRunning() {
        // Scans the running services for one whose class name contains MusicPlayService's full
        // name; a missing manager or an empty list counts as not running.
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> infos = manager.getRunningServices(Integer.MAX_VALUE);
        if (infos == null || infos.isEmpty()) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < infos.size(); i++) {
            ActivityManager.RunningServiceInfo info = infos.get(i);
            if (info == null) {
                continue;
            }
            if (info.service.getClassName().contains(MusicPlayService.class.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private void notifyStatus(int statusState) {
        // PLAYING starts or restarts the one-second progress loop; every other state, including
        // PAUSE and RELEASE, cancels it before listeners are told.
        if (statusState == OnStatusChangeListener.STATE_PLAYING) {
            sendUpdateMessage();
        } else {
            removeMessage();
        }
        for (OnStatusChangeListener listener : mOnStatusChangeListenerList) {
            listener.onStatusChange(statusState);
        }
    }

    private void notifyChange(int lastIndex, int currentIndex) {
        for (OnMusicChangeListener listener : mOnMusicChangeListenerList) {
            listener.onMusicChange(lastIndex, currentIndex);
        }
    }

    private void notifyMusicClick() {
        // Skips the binder query entirely when no one is listening.
        if (mOnMusicClickListenerList.isEmpty()) {
            return;
        }
        // The index comes from the service (0 without a bridge) and the track from the local list,
        // so music is null when the index falls outside it, e.g. index 0 on an empty list.
        int index = getPlayingIndex();
        Music music = getMusic(index);
        for (OnMusicClickListener listener : mOnMusicClickListenerList) {
            listener.onMusicClick(music, index);
        }
    }

    private void notifyBuffing(boolean buffing) {
        if (buffing) {
            for (OnBufferingListener listener : mOnBufferingListenerList) {
                listener.onBufferingStart();
            }
        } else {
            for (OnBufferingListener listener : mOnBufferingListenerList) {
                listener.onBufferingEnd();
            }
        }
    }

    /**
     * Queries the three values once per tick and gives the same numbers to every listener, then
     * schedules the next tick. The loop ends when a non-playing status removes the message, or
     * when sendUpdateMessage finds no progress listeners or no bridge.
     */
    private void notifyProgress() {
        if (!mOnProgressListenerList.isEmpty()) {
            long currentPosition = getCurrentPosition();
            long duration = getDuration();
            int bufferedPercentage = getBufferedPercentage();
            for (OnProgressListener onProgressListener : mOnProgressListenerList) {
                onProgressListener.onProgress(currentPosition, duration, bufferedPercentage);
            }
        }
        sendUpdateMessage();
    }

    private void sendUpdateMessage() {
        // Removing first keeps at most one tick pending, so repeated calls do not raise the rate.
        mProgressHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
        if (mOnProgressListenerList.isEmpty() || mBridge == null) {
            return;
        }
        mProgressHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_PROGRESS, UPDATE_TIME);
    }

    private void removeMessage() {
        mProgressHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
    }

    /**
     * 主动广播歌曲点击事件
     */
    public void performMusicClick() {
        notifyMusicClick();
    }

    /**
     * 播放状态切换监听，状态参考 {@link OnStatusChangeListener}
     */
    public void registerStatusChangeListener(OnStatusChangeListener listener) {
        // Duplicates, judged by equals through contains, are ignored; removing an absent listener
        // does nothing.
        if (!mOnStatusChangeListenerList.contains(listener)) {
            mOnStatusChangeListenerList.add(listener);
        }
    }

    /**
     * 删除播放状态监听
     */
    public void unregisterStatusChangeListener(OnStatusChangeListener listener) {
        mOnStatusChangeListenerList.remove(listener);
    }

    /**
     * 播放切歌的监听
     */
    public void registerMusicChangeListener(OnMusicChangeListener listener) {
        if (!mOnMusicChangeListenerList.contains(listener)) {
            mOnMusicChangeListenerList.add(listener);
        }
    }

    /**
     * 删除播放切歌的监听
     */
    public void unregisterMusicChangeListener(OnMusicChangeListener listener) {
        mOnMusicChangeListenerList.remove(listener);
    }

    /**
     * 缓存监听，是否开始缓存中
     */
    public void registerBuffingListener(OnBufferingListener listener) {
        if (!mOnBufferingListenerList.contains(listener)) {
            mOnBufferingListenerList.add(listener);
        }
    }

    /**
     * 删除缓存监听
     */
    public void unregisterBuffingListener(OnBufferingListener listener) {
        mOnBufferingListenerList.remove(listener);
    }

    /**
     * 监听音乐进度更新
     */
    public void registerProgressListener(final OnProgressListener listener) {
        if (!mOnProgressListenerList.contains(listener)) {
            mOnProgressListenerList.add(listener);
            // Registering starts the loop at once when a bridge exists, whatever the playing
            // state; the first callback comes one second later.
            sendUpdateMessage();
        }
    }

    /**
     * 删除音乐进度更新监听
     */
    public void unregisterProgressListener(final OnProgressListener listener) {
        mOnProgressListenerList.remove(listener);
    }

    public void registerMusicClickListener(final OnMusicClickListener listener) {
        if (!mOnMusicClickListenerList.contains(listener)) {
            mOnMusicClickListenerList.add(listener);
            sendUpdateMessage();
        }
    }

    public void unregisterMusicClickListener(final OnMusicClickListener listener) {
        mOnMusicClickListenerList.remove(listener);
    }

    /**
     * Binder callbacks may arrive on a binder thread; each one is reposted to the main handler, so
     * public listeners run on the main thread.
     */
    private class OnInnerBufferingListener extends IOnBufferingListener.Stub {

        @Override
        public void onBufferingStart() {
            mMainHandler.post(() -> notifyBuffing(true));
        }

        @Override
        public void onBufferingEnd() {
            mMainHandler.post(() -> notifyBuffing(false));
        }
    }

    private class OnInnerMusicChangeListener extends IOnMusicChangeListener.Stub {

        @Override
        public void onMusicChange(int lastIndex, int currentIndex) {
            mMainHandler.post(() -> notifyChange(lastIndex, currentIndex));
        }
    }

    private class OnInnerStatusChangeListener extends IOnStatusChangeListener.Stub {

        @Override
        public void onStatusChange(final int statusState) {
            mMainHandler.post(() -> notifyStatus(statusState));
        }
    }

    private class OnInnerStopListener extends IOnStopServiceListener.Stub {

        @Override
        public void onStopService() {
            // Unlike the other callbacks, this runs the teardown directly on the calling thread;
            // only the STATE_RELEASE notice inside it is posted to the main thread.
            stopBindPlayService(mContext);
        }
    }

    private class MusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Listeners are registered before the list sync and the deferred command, so status
            // and change callbacks those steps cause are delivered.
            mBridge = IMusicPlayerBridge.Stub.asInterface(service);
            registerListener();
            // A player that reconnected to a running service adopts the service's list; otherwise
            // the local list, if any, is pushed.
            if (mNeedSynchronizedData) {
                getMusicListAsync();
            } else {
                setListInner();
            }
            mNeedSynchronizedData = false;
            if (mDelayTask != null) {
                // Posted rather than run inline, so the deferred command runs after this callback
                // has finished its setup.
                mMainHandler.post(mDelayTask);
            }
            mDelayTask = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the connection is treated like a stop: the bridge is still set here, so the
            // service is unbound and stopped as well.
            stopBindPlayService(mContext);
        }
    }

    /**
     * 音乐切歌的监听
     */
    public interface OnMusicChangeListener {

        /**
         * Called on the main thread with the indexes reported by the service.
         */
        void onMusicChange(int lastIndex, int currentIndex);

    }

    /**
     * 播放进度更新监听
     */
    public interface OnProgressListener {

        /**
         * Called about once per second on the main thread with the values from getCurrentPosition,
         * getDuration and getBufferedPercentage.
         */
        void onProgress(long currentTime, long duration, int bufferedPercentage);

    }

    /**
     * 播放进度缓存监听
     */
    public interface OnBufferingListener {

        void onBufferingStart();

        void onBufferingEnd();

    }

    /**
     * 播放状态改变的监听
     */
    public interface OnStatusChangeListener {

        /**
         * Only STATE_PLAYING changes local behaviour, by starting the progress loop; the player
         * itself also sends STATE_RELEASE on teardown.
         */
        int STATE_IDLE = 0;

        int STATE_PLAYING = 1;

        int STATE_PAUSE = 2;

        int STATE_PREPARING = 3;

        int STATE_RELEASE = 4;

        void onStatusChange(int statusState);
    }

    /**
     * 音乐列表条目点击的监听
     */
    public interface OnMusicClickListener {

        /**
         * Fired only through performMusicClick; music may be null when the playing index is
         * outside the local list.
         */
        void onMusicClick(Music music, int position);

    }

}
