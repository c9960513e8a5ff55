/*
 * Stand-in for opendanmaku (com.opendanmaku, not served) DanmakuView. A view that moves the added
 * bullet comments from its right edge to the left on free lines (each crosses the view in 8 s),
 * while shown.
 */
package com.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DanmakuView extends View {

    private static final long CROSS_MILLIS = 8000;

    private final LinkedList<IDanmakuItem> waiting = new LinkedList<>();
    private final List<Running> running = new ArrayList<>();
    private boolean showing;

    private static final class Running {
        final IDanmakuItem item;
        final int line;
        final long start;
        final float fromX;

        Running(IDanmakuItem item, int line, long start, float fromX) {
            this.item = item;
            this.line = line;
            this.start = start;
            this.fromX = fromX;
        }
    }

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        postInvalidateOnAnimation();
    }

    /** Stops and drops every comment. */
    public void hide() {
        showing = false;
        waiting.clear();
        running.clear();
        invalidate();
    }

    public void addItem(IDanmakuItem item) {
        waiting.add(item);
        if (showing) {
            postInvalidateOnAnimation();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    private float speed() {
        return Math.max(1, getWidth()) / (float) CROSS_MILLIS;
    }

    private float xOf(Running r, long now) {
        return r.fromX - speed() * (now - r.start);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showing) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        for (Iterator<Running> it = running.iterator(); it.hasNext(); ) {
            Running r = it.next();
            if (xOf(r, now) + r.item.getWidth() < 0) {
                it.remove();
            }
        }
        // Start waiting comments on lines whose last comment has fully entered the view.
        while (!waiting.isEmpty()) {
            IDanmakuItem next = waiting.peek();
            int lineHeight = Math.max(1, next.getHeight() + next.getHeight() / 3);
            int lines = Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / lineHeight);
            int free = -1;
            for (int line = 0; line < lines && free < 0; line++) {
                boolean busy = false;
                for (Running r : running) {
                    if (r.line == line && xOf(r, now) + r.item.getWidth() + lineHeight > getWidth()) {
                        busy = true;
                        break;
                    }
                }
                if (!busy) {
                    free = line;
                }
            }
            if (free < 0) {
                break;
            }
            waiting.poll();
            running.add(new Running(next, free, now, getWidth()));
        }
        for (Running r : running) {
            int lineHeight = r.item.getHeight() + r.item.getHeight() / 3;
            r.item.draw(canvas, xOf(r, now), getPaddingTop() + r.line * lineHeight);
        }
        if (!running.isEmpty() || !waiting.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
