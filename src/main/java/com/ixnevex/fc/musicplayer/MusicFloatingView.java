/*
 * Builds a floating player control: a round album thumbnail with a hidden menu of play/pause,
 * previous, next and close buttons that opens by animating the menu's layout width from 0 to its
 * measured width. Button taps go to the MusicPlayer singleton, and the player reports back through
 * status and music-change listeners that swap the play/pause icon and reload the thumbnail. When
 * the view sits away from the left edge (left margin above 0), each animation frame moves the left
 * margin by the width change, so the menu grows leftward. mMenuWidth and mLastValue are shared
 * between the animator in openClose and the instant collapse in closeNow and resetMenu.
 */
package com.ixnevex.fc.musicplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.fc.musicplayer.floating.AbsFloatingView;
import com.ixnevex.fc.musicplayer.floating.FloatingLayoutParams;
import com.ixnevex.fc.musicplayer.floating.FloatingStatus;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.ixnevex.fc.musicplayer.util.UIUtils;

/**
 * Floating music control view with an expandable playback menu
 */
public class MusicFloatingView extends AbsFloatingView implements BaseMusicPlayer.OnStatusChangeListener, BaseMusicPlayer.OnMusicChangeListener {

    private static final int CLOSE_DURATION = 50;//收起的时间

    /**
     * Shared by every instance: the placeholder shows while loading, on a null thumbnail and on a
     * failed load, and every image is cropped to a circle.
     */
    private static RequestOptions sOpts;

    static {
        sOpts = new RequestOptions()
                .placeholder(R.mipmap.audio_placeholder)
                .fallback(R.mipmap.audio_placeholder)
                .error(R.mipmap.audio_placeholder)
                .transform(new CropCircleTransformation());
    }


    private View mMenu;
    private ValueAnimator mOpenCloseAnimator;
    /**
     * The long side is stored as the height and the short side as the width, so the values do not
     * depend on the current orientation.
     */
    private int mScreenWidth, mScreenHeight;
    /**
     * Width of the thumbnail in pixels; closeNow snaps the docked view to mScreenWidth minus this
     * value.
     */
    private int mImageWidth;
    /**
     * Empty marker handed to saveStatus; onApplyStatus acts only when it gets back a status of
     * this type.
     */
    private FloatingViewStatus mStatus;
    private ImageView mImvStartPause;
    private ImageView mImvPic;
    private int musicSize;
    private ImageView imageLast;
    private ImageView imageNext;
    /**
     * Full natural width of the menu; openClose does nothing while this is 0, so a menu that
     * measured 0 in onViewCreated never opens.
     */
    private int mMenuWidth;
    private int mLastValue;//上一次宽度

    @Override
    public void onCreate(Context context) {
        mScreenHeight = UIUtils.getScreenLongSideLength(context);
        mScreenWidth = UIUtils.getScreenShortSideLength(context);
        mImageWidth = UIUtils.dp2px(context, 49);

        mStatus = new FloatingViewStatus();
    }


    @Override
    public View onCreateView(Context context, FrameLayout frameLayout) {
        return LayoutInflater.from(context).inflate(R.layout.music_float_control_view, frameLayout, false);
    }

    @Override
    public void onViewCreated(FrameLayout frameLayout) {
        mImvStartPause = frameLayout.findViewById(R.id.image_start);
        mImvPic = frameLayout.findViewById(R.id.iv_show_control_view);
        mMenu = frameLayout.findViewById(R.id.linear_menu);
        imageLast = frameLayout.findViewById(R.id.image_last);
        imageNext = frameLayout.findViewById(R.id.image_next);

        // UNSPECIFIED specs let the menu report its full natural width even while its layout width
        // is held at 0.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mMenu.measure(widthMeasureSpec, heightMeasureSpec);//提前计算出将要打开的宽度
        mMenuWidth = mMenu.getMeasuredWidth();

        // Only toggles the player; the icon changes later, when the player calls onStatusChange.
        mImvStartPause.setOnClickListener(v -> {
            if (!MusicPlayer.isInitialize()) {
                return;
            }

            if (MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause();
            } else {
                MusicPlayer.getInstance().play();
            }
        });

        // Stops the play service first, then removes the floating view from the activity found
        // through the button's context.
        frameLayout.findViewById(R.id.image_cancle).setOnClickListener(v -> {
            if (!MusicPlayer.isInitialize()) {
                return;
            }
            MusicPlayer.getInstance().closePlayService();
            MusicPlayer.getInstance().hideFloatingView(UIUtils.scanForActivity(v.getContext()));
        });

        imageNext.setOnClickListener(v -> {
            if (!MusicPlayer.isInitialize()) {
                return;
            }
            MusicPlayer.getInstance().playNext();
        });

        imageLast.setOnClickListener(v -> {
            if (!MusicPlayer.isInitialize()) {
                return;
            }
            MusicPlayer.getInstance().playPrevious();
        });

        // The first tap on the thumbnail only opens the menu; a tap while it is open goes to
        // performMusicClick.
        mImvPic.setOnClickListener(v -> {
            if (!isOpen()) {
                openClose(true);
            } else {
                if (!MusicPlayer.isInitialize()) {
                    return;
                }
                MusicPlayer.getInstance().performMusicClick();
            }
        });

        // Listeners are registered only if the player exists at this point, which matches the
        // check around unregistering in onDestroy.
        if (MusicPlayer.isInitialize()) {
            MusicPlayer.getInstance().registerStatusChangeListener(this);
            MusicPlayer.getInstance().registerMusicChangeListener(this);
        }

        // Sets the starting icon from isPlaying and loads the thumbnail of the current track; with
        // no player, the pause icon is shown and no image is loaded.
        if (!MusicPlayer.isInitialize()) {
            mImvStartPause.setImageResource(R.mipmap.music_ic_action_pause);
        } else {
            if (MusicPlayer.getInstance().isPlaying()) {
                mImvStartPause.setImageResource(R.mipmap.music_ic_action_pause);
            } else {
                mImvStartPause.setImageResource(R.mipmap.music_ic_action_play);
            }
            setMusicData(MusicPlayer.getInstance().getPlayingIndex());
        }
    }

    /**
     * Collapses the menu to width 0, skipping setLayoutParams when it is already 0, and then saves
     * the marker status.
     */
    private void resetMenu() {
        ViewGroup.LayoutParams lp = mMenu.getLayoutParams();
        if (lp.width != 0) {
            lp.width = 0;
            mMenu.setLayoutParams(lp);
        }
        saveStatus(mStatus);
    }

    @Override
    public void initFloatingViewLayoutParams(FloatingLayoutParams layoutParams) {
        layoutParams.width = FloatingLayoutParams.WRAP_CONTENT;
        layoutParams.height = FloatingLayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = 0;
        // Starts at the left edge, 60% of the way down the long side; on a 2400 px long side, y is
        // 1440.
        layoutParams.y = (int) (mScreenHeight * 0.6);
    }

    @Override
    public void onApplyStatus(FloatingStatus status) {
        // Restoring a saved status collapses instantly, then runs a close animation from width 0,
        // which leaves the menu closed and the docked view where it is.
        if (status instanceof FloatingViewStatus) {
            closeNow();
            openClose(false);
        }
    }

    /**
     * Opens the menu and shows the pause icon without asking the player for its state.
     */
    public void updateContrilView() {
        openClose(true);
        mImvStartPause.setImageResource(R.mipmap.music_ic_action_pause);
    }

    @Override
    public void onPause() {
        // Stops a running open or close before the status is saved, so no further frames change
        // the menu width.
        if (mOpenCloseAnimator != null) {
            mOpenCloseAnimator.cancel();
        }
        saveStatus(mStatus);
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (mOpenCloseAnimator != null) {
            mOpenCloseAnimator.cancel();
        }

        if (MusicPlayer.isInitialize()) {
            MusicPlayer.getInstance().unregisterStatusChangeListener(this);
            MusicPlayer.getInstance().unregisterMusicChangeListener(this);
        }

        super.onDestroy();
    }

    @Override
    public void onTouchOutFloatingView() {
        if (isOpen()) {
            openClose(false);
        }
    }

    private void openClose(boolean isOpen) {
        // Runs only once the menu is bound, has a positive measured width and the layout params
        // exist; otherwise the call does nothing.
        if (mMenu != null && mMenuWidth > 0 && getNormalLayoutParams() != null) {
            musicSize = MusicPlayer.getInstance().getMusicList().size();
            // Previous and next are shown only for two or more tracks; this is set before
            // measuring so the new width counts only visible buttons.
            if (musicSize > 1) {
                if (imageNext.getVisibility() == View.GONE || imageLast.getVisibility() == View.GONE) {
                    imageLast.setVisibility(View.VISIBLE);
                    imageNext.setVisibility(View.VISIBLE);
                }
            } else {
                if (imageNext.getVisibility() == View.VISIBLE || imageLast.getVisibility() == View.VISIBLE) {
                    imageLast.setVisibility(View.GONE);
                    imageNext.setVisibility(View.GONE);
                }
            }

            //计算出将要打开控制面板完全打开的宽度
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mMenu.measure(widthMeasureSpec, heightMeasureSpec);//提前计算出将要打开的宽度
            mMenuWidth = mMenu.getMeasuredWidth();
            // Docked means the view is not at the left edge; only then does the animation move the
            // margin.
            final boolean isDocked = getNormalLayoutParams().leftMargin > 0;

            // Cancels an earlier animation so two animators never write the width and mLastValue
            // at once.
            if (mOpenCloseAnimator != null) {
                mOpenCloseAnimator.cancel();
            }

            if (isOpen) {
                // Opening always starts from width 0, whatever width the menu has now.
                mOpenCloseAnimator = ValueAnimator.ofInt(0, mMenuWidth);
                mLastValue = 0;
            } else {
                // Closes from the width the menu has now: 0 after closeNow, so nothing opens or moves.
                mOpenCloseAnimator = ValueAnimator.ofInt(mMenu.getLayoutParams().width, 0);
                mLastValue = mMenu.getLayoutParams().width;
            }

            mOpenCloseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Opening and closing both use the same 50 ms duration.
            mOpenCloseAnimator.setDuration(CLOSE_DURATION);
            mOpenCloseAnimator.addUpdateListener(animation -> {
                ViewGroup.LayoutParams lp = mMenu.getLayoutParams();
                int curValue = (Integer) animation.getAnimatedValue();
                lp.width = curValue;
                mMenu.setLayoutParams(lp);

                if (getNormalLayoutParams() != null && isDocked) {

                    // Worked example: frames at 0, 120 and 300 give offsets 120 and 180, so the
                    // left margin drops by 300 in total, the full menu width, and the right edge
                    // stays in place; when closing, the offsets are negative and the margin grows
                    // back.
                    int offset = curValue - mLastValue;
                    mLastValue = curValue;
                    getNormalLayoutParams().leftMargin -= offset;
                    invalidate();
                }
            });

            mOpenCloseAnimator.start();
        }
    }

    /**
     * 控制面板瞬间收起，并吸附到边界
     */
    private void closeNow() {
        resetMenu();
        if (getNormalLayoutParams() != null) {
            final boolean isDocked = getNormalLayoutParams().leftMargin > 0;
            if (isDocked && getRootView() != null) {
                // The snap is posted to run after the current work on the UI thread, and then
                // places the view against the right edge.
                getRootView().post(() -> {
                    getNormalLayoutParams().leftMargin = mScreenWidth - mImageWidth;
                    invalidate();
                });
            }
        }
    }

    /**
     * Holds no data; its type alone tells onApplyStatus that the status came from this view.
     */
    private static class FloatingViewStatus implements FloatingStatus {
    }

    @Override
    public void onStatusChange(int status) {
        // STATE_RELEASE, like an uninitialised player, shows the play icon and skips the switch;
        // other values not listed leave the icon unchanged.
        if (!MusicPlayer.isInitialize() || status == STATE_RELEASE) {
            mImvStartPause.setImageResource(R.mipmap.music_ic_action_play);
            return;
        }

        switch (status) {
            case STATE_PLAYING:
            case STATE_PREPARING:
                mImvStartPause.setImageResource(R.mipmap.music_ic_action_pause);
                break;

            case STATE_PAUSE:
            case STATE_IDLE:
                mImvStartPause.setImageResource(R.mipmap.music_ic_action_play);
                break;
        }
    }

    /**
     * Looks up the track for the index through the player and then loads its thumbnail.
     */
    public void setMusicData(int playingIndex) {
        Music music = MusicPlayer.getInstance().getMusic(playingIndex);
        setMusicData(music);
    }

    public void setMusicData(Music music) {
        // A null track leaves the thumbnail null, so Glide shows the fallback placeholder.
        String thumbnail = null;
        if (music != null) {
            thumbnail = music.getThumbnail();
        }
        Glide.with(mImvPic).load(thumbnail).apply(sOpts).into(mImvPic);
    }

    /**
     * Only the thumbnail is reloaded on a track change; the icon is left to onStatusChange.
     */
    @Override
    public void onMusicChange(int playingIndex, int lastIndex) {
        setMusicData(playingIndex);
    }

    /**
     * Uses the width from the last layout pass, not the layout params, so the menu counts as open
     * from the first frame of an opening animation that has been laid out.
     */
    private boolean isOpen() {
        return mMenu.getWidth() > 0;
    }

}
