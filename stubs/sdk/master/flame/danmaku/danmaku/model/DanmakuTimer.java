/* Stand-in for DanmakuFlameMaster's timer value (not served): callers only name the type. */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
