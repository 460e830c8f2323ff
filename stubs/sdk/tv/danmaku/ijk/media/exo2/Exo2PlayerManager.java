/* Stand-in for GSYVideoPlayer's Exo2 player kernel (not served): callers only pass its class to the player factory. */
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
