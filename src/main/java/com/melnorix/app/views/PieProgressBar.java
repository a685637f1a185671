/*
 * Draws progress as a pie: a thin outline circle, and inside it a filled wedge that starts at the
 * top and grows clockwise with the fraction set by setProgress. onLayout derives the centre and
 * radius that onDraw uses, and each setProgress requests a redraw.
 */
package com.melnorix.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieProgressBar extends View {
    private float mProgress = 0.5f;
    private int cx;
    private int cy;
    private int r;
    private int w;
    private int h;
    private Paint mPaint;
    private float mPieOffset;
    private RectF mOval = new RectF();

    public PieProgressBar(Context context) {
        super(context);
        init();
    }

    public PieProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;

        // This is the gap between the outline and the pie; at density 2 it is 5 px.
        mPieOffset = 1 + 2 * density;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(1 * density);
        mPaint.setColor(0xFF4a90e2);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //paint: setPaintState
        mPaint.setStyle(Paint.Style.STROKE);

        //draw circle boundary
        canvas.drawCircle(cx, cy, r - 1, mPaint);

        //paint: setPaintState
        mPaint.setStyle(Paint.Style.FILL);

        // Exactly 1 draws a full disc. Any other value draws a wedge from -90 degrees, the top,
        // sweeping 360 times the progress; for example, 0.25 sweeps 90 degrees, from the top to
        // the right side.
        if (mProgress == 1) {
            //draw the circle
            canvas.drawCircle(cx, cy, r - mPieOffset, mPaint);
        } else {
            //draw progress
            canvas.drawArc(new RectF(mPieOffset, mPieOffset, w - mPieOffset, h - mPieOffset), -90, 360 * mProgress, true, mPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        w = r - l;
        h = b - t;
        cx = w / 2;
        cy = h / 2;
        this.r = Math.min(cx, cy);
        mOval.set(l + mPieOffset, t + mPieOffset, r - mPieOffset, b - mPieOffset);
    }

    public void setProgress(float v) {
        mProgress = v;
        postInvalidate();
    }
}
