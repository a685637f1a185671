/*
 * Draws the keyboard's own circle button and pie progress view into bitmaps of a fixed size and
 * reads single pixels to check their shapes and colours. draw measures and lays out the view at
 * exactly the given square size before drawing it. Each view takes its radius and centre from that
 * size, so the pixel coordinates checked below follow from it.
 */
package com.melnorix.app.views;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyboard's circle button and progress pie, drawn into a bitmap (density 1). */
@RunWith(RobolectricTestRunner.class)
public class KeyboardViewsTest {

    static Bitmap draw(View v, int size) {
        v.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, size, size);
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void circleButtonShowsADarkerWiderRingWhilePressed() {
        CircleButton button = new CircleButton(RuntimeEnvironment.getApplication());
        button.setColor(Color.RED);
        // radius 100/2 - 3 = 47; the pressed ring lies at 50, the view's edge
        Bitmap up = draw(button, 100);
        // Alpha is forced to opaque before the comparison, so only the fill colour at the centre
        // is checked.
        assertEquals(Color.RED, up.getPixel(50, 50) | 0xFF000000);
        assertEquals(0, Color.alpha(up.getPixel(99, 50)));
        // The press goes straight to onTouchEvent; the wider ring shows only between the down and
        // up events.
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        int ring = draw(button, 100).getPixel(99, 50);
        assertTrue(Color.alpha(ring) > 150);
        assertEquals(Color.red(Color.DKGRAY), Color.red(ring), 3);
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(0, Color.alpha(draw(button, 100).getPixel(99, 50)));
    }

    @Test
    public void pieProgressBarFillsClockwiseFromTopAndDrawsAFullDiscAtOne() {
        PieProgressBar pie = new PieProgressBar(RuntimeEnvironment.getApplication());
        int blue = 0xFF4a90e2;
        pie.setProgress(0.25f);
        Bitmap quarter = draw(pie, 64);
        // On the 64 px view centred at (32, 32), point (42, 22) is up and to the right, inside the
        // first quarter going clockwise from twelve o'clock, while (22, 42) in the lower left and
        // (22, 22) in the upper left are outside it.
        assertEquals(blue, quarter.getPixel(42, 22));
        assertEquals(0, Color.alpha(quarter.getPixel(22, 42)));
        assertEquals(0, Color.alpha(quarter.getPixel(22, 22)));
        pie.setProgress(1);
        Bitmap full = draw(pie, 64);
        // At full progress, one point in each quadrant and the centre are all filled.
        for (int[] p : new int[][] {{42, 22}, {22, 42}, {22, 22}, {42, 42}, {32, 32}})
            assertEquals(blue, full.getPixel(p[0], p[1]));
    }
}
