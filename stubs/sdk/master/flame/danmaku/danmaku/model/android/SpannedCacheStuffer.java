/* Stand-in for DanmakuFlameMaster's styled-text cache builder (not served). */
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
