/* Stand-in for DanmakuFlameMaster's source parser (not served): callers supply the parse step. */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    protected abstract IDanmakus parse();
}
