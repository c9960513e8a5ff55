/*
 * Exercises LoopView by measuring it at 600 px wide, with five visible rows over six items, and
 * feeding it synthetic touch gestures. Every selection the listener reports is appended to
 * selected, so tests can check which rows were chosen and that setting positions from code reports
 * nothing. rowHeight is the measured height divided by the five visible rows. drag uses it to turn
 * a row count into pixels.
 */
package com.lordenia.liveabroad.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lordenia.liveabroad.common.view.Wheelview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelviewTest {

    private LoopView loopView;
    private final List<Integer> selected = new ArrayList<>();
    private float rowHeight;

    @Before
    public void setUp() {
        loopView = new LoopView(RuntimeEnvironment.getApplication());
        loopView.setItemsVisibleCount(5);
        loopView.setItems(new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e", "f")));
        loopView.setListener(selected::add);
        // The height is UNSPECIFIED so the view picks its own from the visible row count;
        // rowHeight assumes that height spans exactly five rows.
        loopView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        loopView.layout(0, 0, loopView.getMeasuredWidth(), loopView.getMeasuredHeight());
        rowHeight = loopView.getMeasuredHeight() / 5f;
    }

    /** Drags the finger by the given number of rows; positive moves it up (to later rows). */
    private void drag(float rows) {
        // Drags start at the vertical centre, the line a tap is measured from in
        // dragFromCurrentPositionAndTap.
        float startY = loopView.getHeight() / 2f;
        // Example: drag(2.2f) ends 2.2 row heights above the centre, and drag(-1.4f) ends 1.4 rows
        // below it.
        float endY = startY - rows * rowHeight;
        long t = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, t, startY);
        // Ten moves 10 ms apart, followed by the up event 20 ms after the last move, give a steady
        // gesture instead of a jump.
        for (int i = 1; i <= 10; i++) {
            send(MotionEvent.ACTION_MOVE, t + i * 10, startY + (endY - startY) * i / 10f);
        }
        send(MotionEvent.ACTION_UP, t + 120, endY);
    }

    private void send(int action, long time, float y) {
        // x stays at 300, the middle of the 600 px view; only y changes between events.
        MotionEvent event = MotionEvent.obtain(time, time, action, 300, y, 0);
        loopView.dispatchTouchEvent(event);
        // The event came from the shared pool through obtain, so it is returned once dispatched.
        event.recycle();
    }

    @Test
    public void settingPositionFromCodeDoesNotNotify() {
        loopView.setInitPosition(2);
        loopView.setCurrentPosition(4);
        assertEquals(0, selected.size());
    }

    @Test
    public void dragFromInitPositionSelectsNearestRow() {
        loopView.setInitPosition(2);
        // From row 2, moving up 2.2 rows lands nearest row 4; moving 1.4 rows down from 4 lands
        // nearest row 3, so each gesture rounds to the closest row.
        drag(2.2f);
        assertEquals(Arrays.asList(4), selected);
        drag(-1.4f);
        assertEquals(Arrays.asList(4, 3), selected);
    }

    @Test
    public void dragFromCurrentPositionAndTap() {
        loopView.setInitPosition(0);
        loopView.setCurrentPosition(3);
        // setCurrentPosition(3) replaces the initial 0, so one row up selects 4.
        drag(1f);
        assertEquals(4, (int) selected.get(0));
        // A tap one row below the centre line selects the next row.
        long t = SystemClock.uptimeMillis();
        float y = loopView.getHeight() / 2f + rowHeight;
        send(MotionEvent.ACTION_DOWN, t, y);
        send(MotionEvent.ACTION_UP, t + 50, y);
        assertEquals(5, (int) selected.get(1));
    }

    @Test
    public void loopingWrapsPastTheEnds() {
        loopView.setInitPosition(5);
        // With six items, two rows past index 5 wraps through 0 to 1; below, one row back from 0
        // wraps to 5.
        drag(2f);
        assertEquals(1, (int) selected.get(0));
        loopView.setCurrentPosition(0);
        drag(-1f);
        assertEquals(5, (int) selected.get(1));
    }

    @Test
    public void notLoopStopsAtTheEnds() {
        loopView.setNotLoop();
        loopView.setInitPosition(5);
        // With looping off, two rows past the last item stays at 5, and three rows back from 1
        // stops at 0.
        drag(2f);
        assertEquals(5, (int) selected.get(0));
        loopView.setCurrentPosition(1);
        drag(-3f);
        assertEquals(0, (int) selected.get(1));
        // Positions outside the list are clamped too.
        loopView.setCurrentPosition(9);
        // 9 is held at the last index, 5, so one row back gives 4.
        drag(-1f);
        assertEquals(4, (int) selected.get(2));
    }
}
