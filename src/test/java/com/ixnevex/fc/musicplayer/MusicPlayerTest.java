/*
 * Exercises the music player end to end under Robolectric. A two-track list is played through the
 * real bound player service, then its notification, the floating controller and the notification
 * broadcasts skip, pause and close it. Setup makes every track a three-minute stream, and teardown
 * clears the player singleton so tests never share one. settle() advances the main looper half a
 * second so preparation and playback callbacks run before each check.
 */
package com.ixnevex.fc.musicplayer;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.fc.musicplayer.floating.FloatingViewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A playlist played by the player service, with its notification and the floating controller. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /**
     * A fresh host activity is built in setUp; the player is initialized with it and the floating
     * controls attach to it.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // bound services run for real (the player is a bound service); every URL plays 3 minutes
        System.setProperty("robolectric.bindRealServices", "true");
        // MediaInfo takes a duration and a preparation delay, both in milliseconds: 180000 is
        // three minutes, and 50 is how long each prepare takes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 50));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the property keeps real service binding from carrying over into other test
        // classes.
        System.clearProperty("robolectric.bindRealServices");
        // the player is a process-wide singleton: the next test starts without one
        Field instance = MusicPlayer.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so the target object passed is null, and the value stored is null
        // too.
        instance.set(null, null);
    }

    private static Music music(String id, String title) {
        // The id changes only the file name in the URL; the provider above ignores the source, so
        // every track plays alike.
        return new Music().setUrl("http://audio.platform.example/" + id + ".mp3").setTitle(title).setSummary("专辑");
    }

    private void settle() {
        // 500 ms is ten times the 50 ms prepare delay, so a track started before settle() has
        // finished preparing by the time it returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void playAListWithNotificationAndFloatingControls() {
        MusicPlayer.initialize(activity);
        MusicPlayer player = MusicPlayer.getInstance();
        player.setMusicList("album-1", Arrays.asList(music("a1", "第一首"), music("a2", "第二首")));
        player.play(0);
        settle();
        assertTrue(player.isPlaying());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 11 is looked up on the shadowed manager; a non-null result shows that the
        // service posted it once playback began.
        assertNotNull(shadowOf(nm).getNotification(11));

        player.showFloatingView(activity);
        assertNotNull(activity.findViewById(R.id.iv_show_control_view));
        // With two tracks, playNext moves the index from 0 to 1, the last entry.
        player.playNext();
        settle();
        assertEquals(1, player.getPlayingIndex());
        assertEquals("第二首", player.getMusic(player.getPlayingIndex()).getTitle());

        activity.findViewById(R.id.image_start).performClick();
        settle();
        assertFalse(player.isPlaying());
    }

    @Test
    public void theFloatingControlsComeClosedOverTheNextScreen() throws Exception {
        // the manager (a process-wide singleton) follows this run's application
        Field viewClass = FloatingViewManager.class.getDeclaredField("mViewClass");
        viewClass.setAccessible(true);
        // The field is set on the singleton instance returned by getInstance, not statically, so
        // this clears the view class an earlier test left there.
        viewClass.set(FloatingViewManager.getInstance(), null);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        MusicPlayer.initialize(first.get());
        MusicPlayer player = MusicPlayer.getInstance();
        player.setMusicList("album-4", Arrays.asList(music("d1", "子"), music("d2", "丑")));
        player.play(0);
        settle();
        player.showFloatingView(first.get());
        // the user opens another screen: the controls come over it as they were left, closed
        first.pause();
        Activity next = Robolectric.buildActivity(Activity.class).create().start().resume().get();
        assertNotNull(next.findViewById(R.id.iv_show_control_view));
        // A layout width of 0 on linear_menu is how the collapsed menu appears, so the new screen
        // shows the controls in the state they were left in.
        assertEquals(0, next.findViewById(R.id.linear_menu).getLayoutParams().width);
    }

    @Test
    public void aPauseWhileTheTrackPreparesIsKept() {
        MusicPlayer.initialize(activity);
        MusicPlayer player = MusicPlayer.getInstance();
        player.setMusicList("album-3", Arrays.asList(music("c1", "一"), music("c2", "二")));
        player.play(0);
        settle();
        // pause() comes right after playNext and before settle(), so it lands while the second
        // track is still inside its 50 ms prepare; the check shows playback does not start once
        // preparation ends.
        player.playNext();
        player.pause();
        settle();
        assertFalse(player.isPlaying());
    }

    @Test
    public void notificationButtonsDriveThePlayerAndCloseIt() {
        MusicPlayer.initialize(activity);
        MusicPlayer player = MusicPlayer.getInstance();
        player.setMusicList("album-2", Arrays.asList(music("b1", "甲"), music("b2", "乙")));
        player.play(0);
        settle();
        String pkg = activity.getPackageName();
        // The notification actions are the package name plus .next, .pause or .close, and each
        // broadcast is limited to this package.
        activity.sendBroadcast(new Intent(pkg + ".next").setPackage(pkg));
        settle();
        assertEquals(1, player.getPlayingIndex());
        activity.sendBroadcast(new Intent(pkg + ".pause").setPackage(pkg));
        settle();
        assertFalse(player.isPlaying());

        activity.sendBroadcast(new Intent(pkg + ".close").setPackage(pkg));
        settle();
        // Exactly one service connection has been unbound after close, so closing released the
        // player service's binding.
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }
}
