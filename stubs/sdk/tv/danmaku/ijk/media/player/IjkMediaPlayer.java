/* Stand-in for the ijkplayer class (not served): only the option category callers name. */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
}
