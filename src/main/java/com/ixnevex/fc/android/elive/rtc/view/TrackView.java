/*
 * A window records one user id and that user's track list. setUserTrackInfo replaces both,
 * onAddTrackInfo and onRemoveTrackInfo edit the list, and reset or dispose empty the window and
 * clear its colour. swap exchanges the user and tracks of two windows. Subclasses supply the
 * layout that each window inflates when it is built.
 */
package com.ixnevex.fc.android.elive.rtc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A window of the mic-link room showing one user's tracks; empty ("not taken") until a user is put in.
 */
public abstract class TrackView extends FrameLayout {
    private static final int[] BACKGROUNDS = {0xFF333333, 0xFF3C4A5A, 0xFF4A3C5A, 0xFF3C5A4A};

    private String mUserId;
    private final List<QNTrackInfo> mTracks = new ArrayList<>();

    public TrackView(Context context) {
        super(context);
        // getLayoutResId() is called from the superclass constructor before a subclass's own
        // fields are initialised, so it must not depend on them.
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
    }

    protected abstract int getLayoutResId();

    public String getUserId() {
        return mUserId;
    }

    public boolean isTaken() {
        return mUserId != null;
    }

    public void setUserTrackInfo(QNRTCEngine engine, String userId, List<QNTrackInfo> trackInfoList) {
        mUserId = userId;
        mTracks.clear();
        mTracks.addAll(trackInfoList);
    }

    public void onAddTrackInfo(List<QNTrackInfo> trackInfoList) {
        mTracks.addAll(trackInfoList);
    }

    /** Removes the tracks; true while the user still has some. */
    public boolean onRemoveTrackInfo(List<QNTrackInfo> trackInfoList) {
        mTracks.removeAll(trackInfoList);
        return !mTracks.isEmpty();
    }

    public void onTracksMuteChanged() {
        invalidate();
    }

    public void changeViewBackgroundByPos(int pos) {
        // Cycles through four colours, and Math.abs keeps negative positions in range: pos 5 gives
        // 5 % 4 = 1, and pos -2 gives 2.
        setBackgroundColor(BACKGROUNDS[Math.abs(pos) % BACKGROUNDS.length]);
    }

    public void reset() {
        mUserId = null;
        mTracks.clear();
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void dispose() {
        reset();
    }

    /** Exchanges what two windows show. */
    public static void swap(QNRTCEngine engine, TrackView a, TrackView b) {
        String userId = a.mUserId;
        // The copy is needed because a's list is cleared before b receives a's old tracks.
        List<QNTrackInfo> tracks = new ArrayList<>(a.mTracks);
        a.mUserId = b.mUserId;
        a.mTracks.clear();
        a.mTracks.addAll(b.mTracks);
        b.mUserId = userId;
        b.mTracks.clear();
        b.mTracks.addAll(tracks);
    }
}
