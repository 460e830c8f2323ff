/* Stand-in for DanmakuFlameMaster's display constants (not served). */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;
}
