package com.ixnevex.fc.musicplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.fc.musicplayer.engine.IMediaPlayer;
import com.ixnevex.fc.musicplayer.engine.PlayerFactory;
import com.ixnevex.fc.musicplayer.util.NetworkUtils;
import com.ixnevex.fc.musicplayer.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives one IMediaPlayer engine over a playlist and fans its callbacks out to registered
 * listeners. init must be called before any playback method, since mPlayer stays null until then.
 */
public class PlayController implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnSeekCompleteListener {

    private static final String TAG = PlayController.class.getName();
    private static final boolean LOG_ENABLE = true;

    public static final int STATE_IDLE = 0; // IDLE状态
    public static final int STATE_PLAYING = 1; // 播放状态
    public static final int STATE_PAUSE = 2; // 暂停状态
    public static final int STATE_PREPARING = 3; // 准备状态
    public static final int STATE_RELEASE = 4; // 释放状态

    private IMediaPlayer mPlayer;
    private Context mContext;
    private int mState = STATE_IDLE; // 当前状态
    private String mMusicListId;
    private CopyOnWriteArrayList<Music> mMusicList = new CopyOnWriteArrayList<>(); // 当前播放列表
    private int mPlayIndex;// 当前播放的index
    private int mBufferedPercentage;// 缓冲进度

    private List<OnStatusChangeListener> mOnStatusChangeListenerList = new ArrayList<>(); // 状态改变监听列表
    private List<OnMusicChangeListener> mOnMusicChangeListenerList = new ArrayList<>(); // 音乐改变监听列表
    private List<OnBufferingListener> mOnBufferingListenerList = new ArrayList<>(); // 缓冲监听列表
    private int mLastPlayIndex = -1;

    public void init(Context context) {
        this.mContext = context.getApplicationContext();
        initPlayer(context); // 初始化内置的播放引擎
    }

    /**
     * 设置播放列表,并重置index为0
     * the playList index reset to 0
     *
     * @param musicListId 播放列表Id.
     *                    the playList Id
     * @param musicList   播放列表
     *                    the playList
     */
    public void setMusicList(String musicListId, List<Music> musicList) {

        this.mMusicListId = musicListId;
        this.mPlayIndex = 0;
        this.mLastPlayIndex = -1;

        // Reset runs before the list is replaced, so status listeners see IDLE while the old list
        // is still in place. mLastPlayIndex is set to -1 so the first play of the new list always
        // fires onMusicChange.
        this.reset(); // 重置播放状态
        this.mMusicList.clear();
        this.mMusicList.addAll(musicList);
    }

    /**
     * 获取播放列表ID
     * get the playList id
     *
     * @return the playList id
     */
    public String getMusicListId() {
        return this.mMusicListId;
    }

    /**
     * 获取播放列表
     * get the playList
     *
     * @return the playList
     */
    public List<Music> getMusicList() {
        // Returns the live internal list, not a copy.
        return this.mMusicList;
    }


    /**
     * 获取某一个音乐
     * get the musci by index
     *
     * @param index the music index
     * @return the music
     */
    public Music getMusic(int index) {
        // Out-of-range indexes return null rather than throwing, and available() treats that null
        // as unplayable.
        return (index < 0 || index >= mMusicList.size() ? null : mMusicList.get(index));
    }


    /**
     * 获取播放列表size
     * get the playlist size
     *
     * @return the playList size
     */
    public int getMusicCount() {
        return mMusicList.size();
    }


    /**
     * 获取当前音乐的index
     * get the current index
     *
     * @return the current index
     */
    public int getPlayIndex() {
        return this.mPlayIndex;
    }

    /**
     * 获取当前音乐
     * get the current music
     *
     * @return the current music
     */
    public Music getCurrent() {
        return this.getMusic(mPlayIndex);
    }


    /**
     * 播放当前音乐
     * play the current music.
     */
    public void play() {

        // 播放列表是否存在
        if (mMusicList.isEmpty()) {
            return;
        }

        switch (mState) {
            case STATE_IDLE:// IDLE状态
                // Only IDLE starts a new load. PREPARING and PLAYING are left alone, so repeated
                // play() calls never restart a track.
                if (!playNeedIndex(mContext)) { // 播放
                    autoNext();// 如果播放失败，自动播放下一首
                }
                break;
            case STATE_PREPARING://PREPARING状态
                break;
            case STATE_PAUSE:// 暂停状态
                start();// 开始播放
                break;
            case STATE_PLAYING:// PLAY状态
                break;
        }
    }


    /**
     * 播放指定index音乐
     * play the target index music.
     *
     * @param index auto check param
     */
    public void playIndex(int index) {
        // 边界处理，如果不合法错误提示
        if (index < 0 || index >= mMusicList.size()) {
            Log.e(TAG, "播放位置不合法");
            return;
        }

        // 如果播放的不是同一首，先重置,然后重新设置播放index
        if (index != mPlayIndex) {
            reset();
            mPlayIndex = index;// 重新设置
        }

        play(); // 播放音乐
    }


    /**
     * 播放下一首音乐,如果播放到最后一首则播放第一首
     * auto next music.if the current music is last music,the next one is the first.
     */
    public void playNext() {
        // At or past the last index this wraps to 0 through playIndex, which validates the index.
        // Otherwise autoNext advances and also skips unplayable tracks.
        if (mPlayIndex >= mMusicList.size() - 1) {
            playIndex(0);
        } else {
            autoNext();
        }
    }


    /**
     * 播放上一首音乐,如果播放到第一首则播放最后一首
     * the playPrevious same as playNext
     */
    public void playPrevious() {
        if (mPlayIndex <= 0) {
            // On an empty list this asks for index -1, which playIndex rejects with a log message.
            playIndex(mMusicList.size() - 1);
        } else {
            playIndex(mPlayIndex - 1);
        }
    }


    /**
     * 暂停音乐
     * pause the playe
     */
    public void pause() {
        // PREPARING counts as playing, so a pause during preparation is recorded as PAUSE. A later
        // play() then calls start() instead of reloading.
        if (mState == STATE_PLAYING || mState == STATE_PREPARING) {
            changeState(STATE_PAUSE);// 状态改变
            mPlayer.pause(); // 暂停播放
        }
    }


    /**
     * 重置播放器内的播放数据
     * reset the player
     */
    public void reset() {
        changeState(STATE_IDLE);   // 状态改变
        mPlayer.reset();// 停止播放
    }

    /**
     * 进度跳转
     * setSeek the audio track time
     *
     * @param progress 进度大小
     */
    public void setSeek(int progress) {
        mPlayer.seekTo(progress);
    }

    /**
     * 获取当前时间进度
     * get the current time playing
     *
     * @return current time playing
     */
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }


    /**
     * 获取总时长
     * get the duration
     *
     * @return the duration
     */
    public long getDuration() {
        return mPlayer.getDuration();
    }


    /**
     * 获取缓冲进度
     * get the buffered percentage
     *
     * @return the buffered percentage
     */
    public int getBufferedPercentage() {
        return mBufferedPercentage;
    }


    /**
     * 获取当前状态
     * the player is playing.
     *
     * @return is playing or not
     */
    public boolean isPlaying() {
        // Reports true while a track is still preparing, not only while audio is audible.
        return mState == STATE_PLAYING || mState == STATE_PREPARING;
    }

    /**
     * 释放内存
     * destroy
     */
    public void destroy() {
        // RELEASE is broadcast before the listener lists are cleared, so listeners still receive
        // this final state.
        changeState(STATE_RELEASE);   // 状态改变
        mPlayer.release();
        mOnStatusChangeListenerList.clear();
        mOnMusicChangeListenerList.clear();
        mOnBufferingListenerList.clear();
    }


    /**
     * 获取播放器引擎
     * get the IMediaPlayer Engine
     *
     * @return the IMediaPlayer
     */
    private IMediaPlayer getPlayer() {
        return PlayerFactory.getPlayManager();
    }

    /**
     * 改变状态
     * change the mState
     *
     * @param state the target mState
     */
    private void changeState(int state) {

        // Listeners are called synchronously, with the new state already stored, before the caller
        // goes on to touch the engine.
        mState = state;

        // 状态改变监听
        for (OnStatusChangeListener onStatusChangeListener : mOnStatusChangeListenerList) {
            onStatusChangeListener.onStatusChange(mState);
        }

    }

    /**
     * 音乐是否可用
     * musci is available
     *
     * @param music the music
     */
    private boolean available(Music music) {
        return music != null && !TextUtils.isEmpty(music.getUrl());
    }

    /**
     * 初始化播放器
     * init the  player
     */
    private void initPlayer(Context context) {
        mPlayer = getPlayer();
        mPlayer.init(context);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnSeekCompleteListener(this);
    }

    /**
     * 播放当前index音乐
     * play the musci located on current index
     * <p>
     * 如果播放成功返回true,否则返回false
     * if play success,return true,else return false
     */
    private boolean playNeedIndex(Context context) {
        // 1.获取当前音乐，并判断是否可用
        Music music = getMusic(mPlayIndex);
        String url = null;
        if (available(music)) {
            url = music.getUrl();
        } else {
            return false;
        }

        // 2.判断网络是否正常
        if (!NetworkUtils.isConnected(context)) {
            Log.e(TAG, "没有网络!!!!!");
            reset();
            return false;
        }

        // 3.播放音乐
        if (playReal(url, mPlayIndex)) {
            return true;
        }

        return false;
    }

    private boolean playReal(String url, int playIndex) {
        try {
            // 送出歌曲变化的消息
            if (mLastPlayIndex != playIndex) {
                notifyChange(playIndex, mLastPlayIndex);
            }
            mLastPlayIndex = playIndex;

            mPlayer.reset();

            Music currentMusic = getMusic(playIndex);

            // getMusic can return null here only if the list changed after playNeedIndex checked
            // it. A resulting exception is caught below and turned into a reset.
            if (currentMusic.isRadioPlay() && currentMusic.isQiniuUrl()) { // 添加鉴权
                UrlUtils.getAddAccessKeyUrl(url, mContext);
                mPlayer.setDataSource(UrlUtils.getAddAccessKeyUrl(url, mContext));
            } else {
                mPlayer.setDataSource(url);

            }

            mPlayer.prepareAsync();

            // PREPARING is set after prepareAsync returns. If prepareAsync throws, the catch
            // resets to IDLE instead and the method returns false.
            changeState(STATE_PREPARING);// 状态改变
            return true;
        } catch (Exception ex) {
            reset();
        }
        return false;
    }

    private void notifyChange(int newIndex, int oldIndex) {
        for (OnMusicChangeListener listener : mOnMusicChangeListenerList) {
            listener.onMusicChange(newIndex, oldIndex);
        }
    }

    private void notifyBuffing(boolean buffering) {
        if (buffering) {
            for (OnBufferingListener onBufferingListener : mOnBufferingListenerList) {
                onBufferingListener.onBufferingStart();
            }
        } else {
            for (OnBufferingListener onBufferingListener : mOnBufferingListenerList) {
                onBufferingListener.onBufferingEnd();
            }
        }
    }

    /**
     * 自动播放下一首音乐
     * 播放失败跳过此首
     * play the next muisc
     * if play fail ,skip the bad music
     */
    private void autoNext() {
        // Incremented before the bounds check, so on the last track the index briefly points past
        // the end before being set back to 0.
        mPlayIndex++;// 当前Index位置加1
        // 如果当前位置播放完成
        if (mPlayIndex >= mMusicList.size()) {
            reset();// 状态改变
            mPlayIndex = 0;// 重新设置
            return;
        }
        // 尝试播放，如果播放不成功，跳过此首，直到可用的音乐
        while (!playNeedIndex(mContext)) {
            autoNext();
            return;
        }
    }

    /**
     * 播放
     * play the audio track.
     * then change the mState
     */
    private void start() {
        changeState(STATE_PLAYING);    // 状态改变
        mPlayer.start();
    }

    /**
     * 缓冲，释放对应百分比
     * update the buffering.
     *
     * @param percent the buffering percent
     */
    private void updateBuffering(int percent) {
        mBufferedPercentage = percent;
    }

    /**
     * 播放错误
     * while play the audio track,show the error.
     *
     * @param framework_err error
     * @param impl_err      error
     */
    private void setError(int framework_err, int impl_err) {
        Log.e(TAG, "error(" + framework_err + "," + impl_err + ")");
    }

    /**
     * 当流准备完成
     * after prepared,the player will begin to play.
     *
     * @param iMediaPlayer the iMediaPlayer
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        mBufferedPercentage = 0; // 重置缓冲
        // A pause recorded while preparing is kept; play() later calls start().
        if (mState == STATE_PAUSE) {
            return;
        }
        // The state changes before start(), so listeners see PLAYING even if start() then fails.
        changeState(STATE_PLAYING); // 状态改变
        mPlayer.start(); // 开始播放
    }

    /**
     * 播放结束，自动播放下一首
     * while auto next
     *
     * @param iMediaPlayer the iMediaPlayer
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // At the end of the list, autoNext resets to IDLE at index 0 and does not loop playback.
        autoNext();
    }

    /**
     * 缓冲进度
     * while buffering the audio track update the bufferingPercent
     *
     * @param iMediaPlayer     the iMediaPlayer
     * @param bufferingPercent the bufferingPercent
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int bufferingPercent) {
        updateBuffering(bufferingPercent);
    }

    /**
     * 错误处理
     * error
     *
     * @param iMediaPlayer  the iMediaPlayer
     * @param framework_err the error
     * @param impl_err      the error
     * @return always false
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int framework_err, int impl_err) {
        setError(framework_err, impl_err);
        // Returning false reports the error as unhandled to the engine. No state change or skip
        // happens here.
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {

    }

    /**
     * 播放信息
     * the PlayInfoEvent
     *
     * @param iMediaPlayer  the iMediaPlayer
     * @param playInfoEvent the playInfoEvent
     * @param extra         the extra info
     * @return always false
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int playInfoEvent, int extra) {
        if (LOG_ENABLE) {
            Log.e(TAG, "info(" + playInfoEvent + "," + extra + ")");
        }

        // 添加缓冲回调
        if (playInfoEvent == 701) {
            notifyBuffing(true);
        } else if (playInfoEvent == 702) {
            notifyBuffing(false);
        }
        return false;
    }

    /**
     * 状态改变
     */
    public interface OnStatusChangeListener {
        void onStatusChange(int status);
    }

    public void registerStatusChangeListener(OnStatusChangeListener l) {
        // Duplicate registrations are ignored. These lists are plain ArrayLists, so registering or
        // unregistering from inside a callback during iteration would throw
        // ConcurrentModificationException.
        if (!mOnStatusChangeListenerList.contains(l)) {
            mOnStatusChangeListenerList.add(l);
        }
    }

    public void unregisterStatusChangeListener(OnStatusChangeListener l) {
        mOnStatusChangeListenerList.remove(l);
    }

    /**
     * 音乐改变回调接口
     */
    public interface OnMusicChangeListener {
        /**
         * 当前音乐改变
         *
         * @param newIndex 新的index
         * @param oldIndex 原来的index
         */
        void onMusicChange(int newIndex, int oldIndex);
    }

    public void registerMusicChangeListener(OnMusicChangeListener l) {
        if (!mOnMusicChangeListenerList.contains(l)) {
            mOnMusicChangeListenerList.add(l);
        }
    }

    public void unregisterMusicChangeListener(OnMusicChangeListener l) {
        mOnMusicChangeListenerList.remove(l);
    }

    /**
     * 缓冲接口
     */
    public interface OnBufferingListener {

        /**
         * 缓冲开始
         */
        void onBufferingStart();

        /**
         * 缓冲结束
         */
        void onBufferingEnd();

    }


    public void registerBuffingListener(OnBufferingListener l) {
        if (!mOnBufferingListenerList.contains(l)) {
            mOnBufferingListenerList.add(l);
        }
    }

    public void unregisterBuffingListener(OnBufferingListener l) {
        mOnBufferingListenerList.remove(l);
    }
}
