/*
 * Stand-in for DanmakuFlameMaster's view (not served): keeps its own clock and draws each added
 * comment once, scrolling right to left over 4 s from its time, on the context's lines for its type.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private static final long DURATION = 4000;

    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private long elapsed;
    private long resumedAt = -1;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Ignores the parser, so only comments passed to addDanmaku are drawn, while the library loads
     * the parser's comments during prepare; a callback must be set first, since the posted
     * prepared() call uses it unchecked.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.context = context;
        post(() -> callback.prepared());
    }

    /**
     * Does nothing in this stub; the library can draw a frame-rate counter.
     */
    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void start() {
        elapsed = 0;
        resumedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public long getCurrentTime() {
        return resumedAt < 0 ? elapsed : elapsed + SystemClock.uptimeMillis() - resumedAt;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
        invalidate();
    }

    public void showAndResumeDrawTask(Long position) {
        setVisibility(VISIBLE);
        if (resumedAt < 0) {
            resumedAt = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    public void hideAndPauseDrawTask() {
        elapsed = getCurrentTime();
        resumedAt = -1;
        setVisibility(INVISIBLE);
    }

    public void release() {
        danmakus.clear();
        resumedAt = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = getCurrentTime();
        boolean moving = false;
        for (int i = 0; i < danmakus.size(); i++) {
            BaseDanmaku d = danmakus.get(i);
            long age = now - d.getTime();
            if (age < 0 || age > DURATION || d.text == null) {
                continue;
            }
            paint.setTextSize(d.textSize);
            paint.setColor(d.textColor);
            float width = paint.measureText(d.text, 0, d.text.length());
            float x = getWidth() - (getWidth() + width) * age / DURATION;
            int line = i % context.getMaximumLines(d.type);
            float y = d.padding + (line + 1) * (d.textSize + 2 * d.padding);
            canvas.drawText(d.text, 0, d.text.length(), x, y, paint);
            moving = true;
        }
        if (moving && resumedAt >= 0) {
            postInvalidateOnAnimation();
        }
    }
}
