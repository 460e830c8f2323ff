package com.ixnevex.fc.musicplayer.engine;

/**
 * The default engine. ExoPlayer is not in this build, so it plays through the system MediaPlayer.
 */
public class ExoMediaPlayer extends SystemMediaPlayer {
}
