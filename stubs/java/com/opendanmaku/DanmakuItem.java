/*
 * Stand-in for opendanmaku (com.opendanmaku, not served) DanmakuItem: a line of (styled) text laid
 * out with a StaticLayout, so colour spans in it are drawn.
 */
package com.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class DanmakuItem implements IDanmakuItem {

    private final Context context;
    private final CharSequence content;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private StaticLayout layout;
    /** Where the item enters (the view's width when it was made). */
    final int startX;

    public DanmakuItem(Context context, CharSequence content, int startX) {
        this.context = context;
        this.content = content == null ? "" : content;
        this.startX = startX;
        paint.setColor(Color.WHITE);
        setTextSize(16);
    }

    @Override
    public void setTextColor(int color) {
        paint.setColor(color);
        build();
    }

    @Override
    public void setTextSize(int sizeSp) {
        paint.setTextSize(sizeSp * context.getResources().getDisplayMetrics().scaledDensity);
        build();
    }

    private void build() {
        int width = (int) Math.ceil(Layout.getDesiredWidth(content, paint)) + 1;
        layout = StaticLayout.Builder.obtain(content, 0, content.length(), paint, Math.max(1, width))
                .setIncludePad(false).build();
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }

    @Override
    public void draw(Canvas canvas, float x, float y) {
        canvas.save();
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.restore();
    }
}
