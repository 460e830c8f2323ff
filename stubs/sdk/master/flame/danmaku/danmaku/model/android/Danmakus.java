/* Stand-in for DanmakuFlameMaster's danmaku collection (not served): the callers hand over an empty one. */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
}
