package com.ixnevex.fc.musicplayer.floating;

/**
 * State a floating view keeps when it moves from one activity to the next.
 */
public interface FloatingStatus {
}
