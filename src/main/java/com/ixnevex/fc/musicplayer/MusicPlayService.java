/*
 * Runs music playback as a bound service. Remote clients call the IMusicPlayerBridge binder, which
 * forwards each call to a PlayController that is created in onCreate and destroyed in onDestroy.
 * The service listens to the controller's status, buffering and track-change events and relays
 * each one to the clients registered in the matching RemoteCallbackList. A foreground notification
 * with collapsed and expanded custom views shows the current track and the play/pause state. Its
 * buttons send package-scoped broadcasts, which ClickActionReceiver turns back into controller
 * calls, while audio-focus changes pause or resume playback.
 */
package com.ixnevex.fc.musicplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.fc.musicplayer.focus.AudioFocusHelper;
import com.ixnevex.fc.musicplayer.listener.IOnBufferingListener;
import com.ixnevex.fc.musicplayer.listener.IOnMusicChangeListener;
import com.ixnevex.fc.musicplayer.listener.IOnStatusChangeListener;
import com.ixnevex.fc.musicplayer.listener.IOnStopServiceListener;

import java.util.List;

public class MusicPlayService extends Service
        implements PlayController.OnStatusChangeListener,
        PlayController.OnBufferingListener,
        PlayController.OnMusicChangeListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * Group and channel are created only on Android O and later, but CHANNEL_ID is passed to the
     * notification builder on every version.
     */
    private final static String GROUP_ID = "music_group";
    private final static String CHANNEL_ID = "music_channel";
    private final static String GROUP_NAME = "播放组";
    private final static String CHANNEL_NAME = "播放控制";
    /**
     * The same ID goes to startForeground and to both Glide NotificationTargets, so a finished
     * image load updates the notification already shown instead of posting a second one.
     */
    private final static int MUSIC_NOTIFY_PLAYER_ID = 11;

    private NotificationManager mManager;

    /**
     * Both views are built once and reused by every createNotification call; their click intents
     * are attached only when they are first created, and later calls only change visibility and
     * text.
     */
    private RemoteViews mSimpleContentView;
    private RemoteViews mExpandedView;
    //广播接收者
    private ClickActionReceiver mClickActionReceiver;

    private Handler mMainHandler;

    /**
     * These hold bare suffixes until initReceiver prefixes them with the package name; for a
     * package a.b, ".play" becomes "a.b.play". The receiver filter and setListeners both read them
     * after that, so initReceiver must run before the first createNotification.
     */
    private String mActionPlay = ".play";
    private String mActionPause = ".pause";
    private String mActionPrevious = ".previous";
    private String mActionNext = ".next";
    private String mActionClose = ".close";

    /**
     * Null before onCreate and after onDestroy; the binder, receiver and focus paths check it
     * before use.
     */
    private PlayController mPlayController;
    private AudioFocusHelper mAudioFocusHelper;
    /**
     * Created lazily on the first onBind and returned unchanged to every later bind.
     */
    private BridgeImp mBinder;

    //播放停止监听集合
    private RemoteCallbackList<IOnStopServiceListener> mStopListenerList = new RemoteCallbackList<>();
    //播放状态改变监听
    private RemoteCallbackList<IOnStatusChangeListener> mStatusChangeListenerList = new RemoteCallbackList<>();
    //缓冲状态改变监听
    private RemoteCallbackList<IOnBufferingListener> mBufferingListenerList = new RemoteCallbackList<>();
    //音乐变化监听
    private RemoteCallbackList<IOnMusicChangeListener> mMusicChangeListenerList = new RemoteCallbackList<>();


    /**
     * Each method is a guarded pass-through to mPlayController. When the controller is null,
     * commands do nothing and getters return fixed fallbacks: null for lists, music and the list
     * id, 0 for the playing index, -1 for the count, position, duration and buffering, and false
     * for isPlaying.
     */
    private class BridgeImp extends IMusicPlayerBridge.Stub {

        @Override
        public void setMusicList(String musicListId, List<Music> musics) throws RemoteException {
            // A null or empty list is ignored, so the controller keeps its previous list. After a
            // real list is set, the notification is rebuilt to show the new current track.
            if (mPlayController != null && musics != null && !musics.isEmpty()) {
                mPlayController.setMusicList(musicListId, musics);
                createNotification();
            }
        }

        @Override
        public List<Music> getMusicList() throws RemoteException {
            if (mPlayController != null) {
                return mPlayController.getMusicList();
            } else {
                return null;
            }
        }

        @Override
        public Music getMusic(int position) throws RemoteException {
            if (mPlayController != null) {
                return mPlayController.getMusic(position);
            } else {
                return null;
            }
        }

        @Override
        public String getMusicListId() throws RemoteException {
            if (mPlayController != null) {
                return mPlayController.getMusicListId();
            } else {
                return null;
            }
        }

        @Override
        public int getPlayingIndex() throws RemoteException {
            if (mPlayController != null) {
                return mPlayController.getPlayIndex();
            } else {
                // Falls back to 0, unlike the -1 that the count, position and buffering getters
                // use.
                return 0;
            }
        }

        @Override
        public int getMusicCount() throws RemoteException {
            if (mPlayController != null) {
                return mPlayController.getMusicCount();
            } else {
                return -1;
            }
        }

        @Override
        public void play() throws RemoteException {
            // Goes through playInner so that audio focus is requested before playback starts;
            // playIndex, playNext and playPrevious call the controller directly.
            playInner();
        }

        @Override
        public void playIndex(int index) throws RemoteException {
            if (mPlayController != null) {
                mPlayController.playIndex(index);
            }
        }

        @Override
        public void playNext() throws RemoteException {
            if (mPlayController != null) {
                mPlayController.playNext();
            }
        }

        @Override
        public void playPrevious() throws RemoteException {
            if (mPlayController != null) {
                mPlayController.playPrevious();
            }
        }

        @Override
        public void pause() throws RemoteException {
            if (mPlayController != null) {
                // pauseInner also abandons audio focus after pausing.
                pauseInner();
            }
        }

        @Override
        public void reset() throws RemoteException {
            if (mPlayController != null) {
                mPlayController.reset();
            }
        }

        @Override
        public void setSeek(int seek) throws RemoteException {
            if (mPlayController != null) {
                mPlayController.setSeek(seek);
            }
        }

        @Override
        public long getCurrentPosition() throws RemoteException {
            if (mPlayController != null) {
                return mPlayController.getCurrentPosition();
            } else {
                return -1;
            }
        }

        @Override
        public long getDuration() throws RemoteException {
            if (mPlayController != null) {
                return mPlayController.getDuration();
            } else {
                return -1;
            }
        }

        @Override
        public int getBufferedPercentage() throws RemoteException {
            if (mPlayController != null) {
                return mPlayController.getBufferedPercentage();
            } else {
                return -1;
            }
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            if (mPlayController != null) {
                return mPlayController.isPlaying();
            } else {
                return false;
            }
        }

        @Override
        public void registerOnStopListener(IOnStopServiceListener listener) throws RemoteException {
            // RemoteCallbackList keys entries by the listener's binder, so registering the same
            // listener twice keeps a single entry, and entries from a process that dies are
            // dropped.
            mStopListenerList.register(listener);
        }

        @Override
        public void unregisterOnStopListener(IOnStopServiceListener listener) throws RemoteException {
            mStopListenerList.unregister(listener);
        }

        @Override
        public void registerOnMusicChangeListener(IOnMusicChangeListener listener) throws RemoteException {
            mMusicChangeListenerList.register(listener);
        }

        @Override
        public void unregisterOnMusicChangeListener(IOnMusicChangeListener listener) throws RemoteException {
            mMusicChangeListenerList.unregister(listener);
        }

        @Override
        public void registerOnBufferingListener(IOnBufferingListener listener) throws RemoteException {
            mBufferingListenerList.register(listener);
        }

        @Override
        public void unregisterOnBufferingListener(IOnBufferingListener listener) throws RemoteException {
            mBufferingListenerList.unregister(listener);
        }

        @Override
        public void registerOnStatusChangeListener(IOnStatusChangeListener listener) throws RemoteException {
            mStatusChangeListenerList.register(listener);
        }

        @Override
        public void unregisterOnStatusChangeListener(IOnStatusChangeListener listener) throws RemoteException {
            mStatusChangeListenerList.unregister(listener);
        }

        /**
         * Prints any exception thrown while dispatching a call and then rethrows it, so the
         * failure still goes through Binder's normal handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            try {
                return super.onTransact(code, data, reply, flags);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    //广播接收者
    private class ClickActionReceiver extends BroadcastReceiver {

        /**
         * Maps the five package-scoped actions to playback calls and does nothing when the
         * controller is null or the action is empty. Play and pause go through playInner and
         * pauseInner so that focus is requested or abandoned with them, while previous and next
         * call the controller directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (mPlayController != null && !TextUtils.isEmpty(action)) {
                if (TextUtils.equals(action, mActionPlay)) {
                    playInner();

                } else if (TextUtils.equals(action, mActionPause)) {
                    pauseInner();

                } else if (TextUtils.equals(action, mActionPrevious)) {
                    mPlayController.playPrevious();

                } else if (TextUtils.equals(action, mActionNext)) {
                    mPlayController.playNext();

                } else if (TextUtils.equals(action, mActionClose)) {
                    // Close: with no stop listener registered the service stops itself. Otherwise
                    // the service does not stop itself here, and each registered listener's
                    // onStopService is called instead.
                    int beginCount = mStopListenerList.beginBroadcast();
                    if (beginCount <= 0) {
                        stopSelf();
                    } else {
                        for (int index = 0; index < beginCount; index++) {
                            IOnStopServiceListener listener = mStopListenerList.getBroadcastItem(index);
                            if (listener != null) {
                                try {
                                    // Each listener's exception, such as a RemoteException from a
                                    // dead process, is caught, so the remaining listeners are
                                    // still called.
                                    listener.onStopService();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        mStopListenerList.finishBroadcast();
                    }
                }
            }
        }
    }

    /**
     * Order matters here. initReceiver must prefix the action names before createNotification
     * builds the click PendingIntents, and mManager must be set before createNotification creates
     * the channel. The final createNotification calls startForeground, so the service is in the
     * foreground as soon as it is created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        mMainHandler = new Handler(getMainLooper());
        initReceiver();
        mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mPlayController = new PlayController();
        mPlayController.init(getApplicationContext());
        // The service registers as all three listener types, so controller events reach the relay
        // methods below.
        mPlayController.registerStatusChangeListener(this);
        mPlayController.registerMusicChangeListener(this);
        mPlayController.registerBuffingListener(this);
        createNotification();
    }

    private void initReceiver() {
        String packageName = getPackageName();
        mClickActionReceiver = new ClickActionReceiver();

        mActionPlay = packageName + mActionPlay;
        mActionPause = packageName + mActionPause;
        mActionPrevious = packageName + mActionPrevious;
        mActionNext = packageName + mActionNext;
        mActionClose = packageName + mActionClose;

        IntentFilter filter = new IntentFilter();
        filter.addAction(mActionPlay);
        filter.addAction(mActionPause);
        filter.addAction(mActionPrevious);
        filter.addAction(mActionNext);
        filter.addAction(mActionClose);

        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(mClickActionReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the base Service result; nothing in the start intent is read.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (mBinder == null) {
            mBinder = new BridgeImp();
        }
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Focus is abandoned and the receiver unregistered before the controller is destroyed and
        // set to null.
        mAudioFocusHelper.abandon();
        if (mClickActionReceiver != null) {
            unregisterReceiver(mClickActionReceiver);
        }
        if (mPlayController != null) {
            mPlayController.destroy();
            mPlayController = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on every createNotification call. Creating a channel whose ID already exists does not
     * change its importance. IMPORTANCE_LOW posts the notification without sound.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationChannelGroup group = new NotificationChannelGroup(GROUP_ID, GROUP_NAME);
        mManager.createNotificationChannelGroup(group);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW);
        channel.setGroup(GROUP_ID);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        mManager.createNotificationChannel(channel);
    }

    /**
     * Rebuilds and reposts the foreground notification from the current controller state. It is
     * called from onCreate, after setMusicList, and on every status change except STATE_RELEASE.
     * With no current music, the title and summary stay empty strings and the placeholder art is
     * loaded.
     */
    private void createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        if (mSimpleContentView == null) {
            mSimpleContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.music_notify_player_small);
            setListeners(mSimpleContentView);
        }

        if (mExpandedView == null) {
            mExpandedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.music_notify_player_big);
            setListeners(mExpandedView);
        }
        // With no controller, or when it is not playing, isPause is true, so play is shown and
        // pause hidden. For example, a playing controller gives isPause false, which makes pause
        // VISIBLE and play GONE; the two buttons are never visible together.
        boolean isPause = mPlayController == null || !mPlayController.isPlaying();
        Music music = mPlayController != null ? mPlayController.getCurrent() : null;
        String summary = "";
        String title = "";
        String url = "";
        if (music != null) {
            summary = music.getSummary();
            title = music.getTitle();
            url = music.getThumbnail();
        }
        // Both layouts get the same settings on each rebuild: the progress bar hidden, next and
        // previous shown, and the same title and summary text.
        mSimpleContentView.setViewVisibility(R.id.player_progress_bar, View.GONE);
        mSimpleContentView.setViewVisibility(R.id.player_next, View.VISIBLE);
        mSimpleContentView.setViewVisibility(R.id.player_previous, View.VISIBLE);
        mSimpleContentView.setViewVisibility(R.id.player_pause, isPause ? View.GONE : View.VISIBLE);
        mSimpleContentView.setViewVisibility(R.id.player_play, isPause ? View.VISIBLE : View.GONE);
        mSimpleContentView.setTextViewText(R.id.player_song_name, title);
        mSimpleContentView.setTextViewText(R.id.player_author_name, summary);

        mExpandedView.setViewVisibility(R.id.player_next, View.VISIBLE);
        mExpandedView.setViewVisibility(R.id.player_previous, View.VISIBLE);
        mExpandedView.setViewVisibility(R.id.player_progress_bar, View.GONE);
        mExpandedView.setViewVisibility(R.id.player_pause, isPause ? View.GONE : View.VISIBLE);
        mExpandedView.setViewVisibility(R.id.player_play, isPause ? View.VISIBLE : View.GONE);
        mExpandedView.setTextViewText(R.id.player_song_name, title);
        mExpandedView.setTextViewText(R.id.player_author_name, summary);

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                //通知栏展开时的视图
                .setCustomBigContentView(mExpandedView)
                //通知栏折叠状态时的视图
                .setContent(mSimpleContentView)
                .setSmallIcon(R.mipmap.music_ic_player)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .build();
        // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        // loadImage only posts work to the main handler, so startForeground below runs first. The
        // album art arrives later by updating the same notification ID.
        loadImage(url, notification);
        startForeground(MUSIC_NOTIFY_PLAYER_ID, notification);
    }

    /**
     * All five PendingIntents share request code 0 but differ by action, so each stays distinct.
     * setPackage limits delivery to this app's receiver. Any exception is printed and swallowed,
     * so a failure part-way leaves the remaining buttons without click actions.
     */
    public void setListeners(RemoteViews view) {
        try {
            //上一首
            PendingIntent pendingIntentPrevious = PendingIntent.getBroadcast(getApplicationContext(),
                    0, new Intent(mActionPrevious).setPackage(getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_previous, pendingIntentPrevious);
            //关闭
            PendingIntent pendingIntentClose = PendingIntent.getBroadcast(getApplicationContext(),
                    0, new Intent(mActionClose).setPackage(getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_close, pendingIntentClose);
            //暂停
            PendingIntent pendingIntentPause = PendingIntent.getBroadcast(getApplicationContext(),
                    0, new Intent(mActionPause).setPackage(getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_pause, pendingIntentPause);
            //下一首
            PendingIntent pendingIntentNext = PendingIntent.getBroadcast(getApplicationContext(),
                    0, new Intent(mActionNext).setPackage(getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_next, pendingIntentNext);
            //播放
            PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(getApplicationContext(),
                    0, new Intent(mActionPlay).setPackage(getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_play, pendingIntentPlay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one Glide NotificationTarget per view. Each load sets the bitmap into
     * player_album_art and re-notifies MUSIC_NOTIFY_PLAYER_ID. The work is posted to the main
     * looper because Glide's into() must run on the main thread.
     */
    private void loadImage(final String url, final Notification notification) {
        mMainHandler.post(() -> {
            NotificationTarget expandedTarget = new NotificationTarget(MusicPlayService.this,
                    R.id.player_album_art, mExpandedView, notification, MUSIC_NOTIFY_PLAYER_ID);

            NotificationTarget simpleContentTarget = new NotificationTarget(MusicPlayService.this,
                    R.id.player_album_art, mSimpleContentView, notification, MUSIC_NOTIFY_PLAYER_ID);

            // A null or empty URL loads the bundled placeholder into both views instead.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(MusicPlayService.this).asBitmap().load(url).into(expandedTarget);
                Glide.with(MusicPlayService.this).asBitmap().load(url).into(simpleContentTarget);
            } else {
                Glide.with(MusicPlayService.this).asBitmap().load(R.mipmap.audio_placeholder).into(expandedTarget);
                Glide.with(MusicPlayService.this).asBitmap().load(R.mipmap.audio_placeholder).into(simpleContentTarget);
            }
        });
    }

    @Override
    public void onStatusChange(int newStatus) {
        // STATE_RELEASE is the one state that skips rebuilding the notification; the status is
        // still forwarded to listeners.
        if (newStatus != PlayController.STATE_RELEASE)
            createNotification();
        // beginBroadcast takes a snapshot of the registered listeners, and finishBroadcast must
        // follow before another broadcast on the same list can begin. With no listeners the count
        // is 0 and the loop is skipped.
        int callbackCount = mStatusChangeListenerList.beginBroadcast();
        for (int i = 0; i < callbackCount; i++) {
            IOnStatusChangeListener listener = mStatusChangeListenerList.getBroadcastItem(i);
            if (listener != null) {
                try {
                    listener.onStatusChange(newStatus);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        mStatusChangeListenerList.finishBroadcast();
    }

    /**
     * Only relays the event to remote buffering listeners; the notification is not touched.
     */
    @Override
    public void onBufferingStart() {
        int callbackCount = mBufferingListenerList.beginBroadcast();
        for (int i = 0; i < callbackCount; i++) {
            IOnBufferingListener listener = mBufferingListenerList.getBroadcastItem(i);
            if (listener != null) {
                try {
                    listener.onBufferingStart();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        mBufferingListenerList.finishBroadcast();
    }

    @Override
    public void onBufferingEnd() {
        int callbackCount = mBufferingListenerList.beginBroadcast();
        for (int i = 0; i < callbackCount; i++) {
            IOnBufferingListener listener = mBufferingListenerList.getBroadcastItem(i);
            if (listener != null) {
                try {
                    listener.onBufferingEnd();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        mBufferingListenerList.finishBroadcast();
    }

    /**
     * Only relays the new index and duration to clients; the notification is rebuilt through
     * status changes, not here.
     */
    @Override
    public void onMusicChange(int index, int duration) {
        int count = mMusicChangeListenerList.beginBroadcast();
        for (int i = 0; i < count; i++) {
            IOnMusicChangeListener listener = mMusicChangeListenerList.getBroadcastItem(i);
            if (listener != null) {
                try {
                    listener.onMusicChange(index, duration);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        mMusicChangeListenerList.finishBroadcast();
    }

    /**
     * Uses mLastFocusStatus to remember the previous change. A transient loss followed by
     * AUDIOFOCUS_GAIN resumes playback, while a permanent loss followed by a gain does not. Losses
     * pause the controller directly rather than through pauseInner, so focus is not abandoned and
     * the later gain can still arrive.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("info", "=====焦点问题===" + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Example: LOSS_TRANSIENT pauses playback and is stored; the next GAIN sees it and
                // calls playInner. After LOSS, the stored value is LOSS, so a GAIN leaves playback
                // paused.
                if (mLastFocusStatus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    //暂时丢失焦点
                    playInner();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                //降低音量播放

                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                //长时间丢失焦点
                if (mPlayController != null) {
                    mPlayController.pause();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                //暂时丢失焦点，可回得到
                if (mPlayController != null) {
                    mPlayController.pause();
                }
                break;
        }
        // Stored after the switch, so the case above compares against the change before this one.
        mLastFocusStatus = focusChange;
    }

    /**
     * Starts at 0, which is not AUDIOFOCUS_LOSS_TRANSIENT, so a first GAIN does not start
     * playback.
     */
    private int mLastFocusStatus;

    private void playInner() {
        if (mPlayController != null) {
            // Passes this service as the focus listener, so later focus changes arrive in
            // onAudioFocusChange.
            mAudioFocusHelper.request(this);
            mPlayController.play();
        }
    }

    private void pauseInner() {
        if (mPlayController != null)
            mPlayController.pause();

        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.abandon();
        }
    }

}
