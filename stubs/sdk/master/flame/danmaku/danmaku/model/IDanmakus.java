/* Stand-in for DanmakuFlameMaster's danmaku collection type (not served). */
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
}
