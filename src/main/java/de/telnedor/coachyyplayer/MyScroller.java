package de.telnedor.coachyyplayer;

import android.content.Context;
import android.widget.Scroller;

/**
 * Fling scroller for the teleprompter. A fling decelerates by friction and stops at the bounds;
 * when the upper bound lies below the lower one (fewer rows than fit), it stays at the lower
 * bound.
 */
public class MyScroller {

    private final Scroller scroller;

    public MyScroller(Context context) {
        scroller = new Scroller(context);
    }

    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, Math.max(minX, maxX),
                minY, Math.max(minY, maxY));
    }

    /**
     * Moves the position to the current time; false once the fling has ended.
     */
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    public int getCurrY() {
        return scroller.getCurrY();
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }
}
