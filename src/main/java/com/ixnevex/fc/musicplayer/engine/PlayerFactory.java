/*
 * Creates media players by reflection from the class given to setPlayer, storing ExoMediaPlayer as
 * the choice when none was set.
 */
package com.ixnevex.fc.musicplayer.engine;

public class PlayerFactory {

    private static Class<? extends IMediaPlayer> sPlayerClazz;

    public static void setPlayer(Class<? extends IMediaPlayer> clazz) {
        sPlayerClazz = clazz;
    }

    public static IMediaPlayer getPlayManager() {
        if (sPlayerClazz == null) {
            sPlayerClazz = ExoMediaPlayer.class;
        }
        try {
            // Needs an accessible no-argument constructor; on failure the trace is printed and
            // null is returned.
            return sPlayerClazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
