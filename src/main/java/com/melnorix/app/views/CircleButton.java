/*
 * Draws a filled circle button with a grey outline that grows and darkens while pressed. onLayout
 * computes the centre and radius that onDraw uses; touch events toggle the pressed state and
 * request a redraw, and setColor changes the fill.
 */
package com.melnorix.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleButton extends View {
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.WHITE;
    private int cx;
    private int cy;
    private int r;
    private int w;
    private int h;
    private float mStrokeWidth;

    public CircleButton(Context context) {
        super(context);
        init();
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(null);
        } else {
            setBackgroundDrawable(null);
        }

        // The minimum size is 30dp and the stroke 3dp; at density 2 that is 60 px and 6 px.
        float density = getResources().getDisplayMetrics().density;

        int minSize = (int) (30 * density);
        setMinimumHeight(minSize);
        setMinimumWidth(minSize);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(mStrokeWidth = 3 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //paint: setPaintState
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(mColor);
        // Set after setColor, so this replaces the colour's own alpha and the fill is always drawn
        // at alpha 240.
        mPaint.setAlpha(240);

        //draw  the circle
        canvas.drawCircle(cx, cy, r, mPaint);

        //paint: setPaintState
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.DKGRAY);
        // While pressed, the outline alpha rises from 64 to 200 and its radius grows by 3 px
        // around the fill.
        mPaint.setAlpha(isPressed()
            ? 200
            : 64);

        //draw circle boundary
        canvas.drawCircle(cx, cy, r + (isPressed()
            ? 3
            : 0), mPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        w = r - l;
        h = b - t;
        cx = w / 2;
        cy = h / 2;
        // The radius leaves room for the stroke and the left padding. Example: 90x60 px with a 6
        // px stroke and no padding gives cx 45, cy 30 and r = 30 - 6 - 0 = 24.
        this.r = (int) (Math.min(cx, cy) - mStrokeWidth) - getPaddingLeft();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still handles the event, so click handling runs and its result is
        // returned; the pressed state is set here so a redraw follows touch down, up and cancel.
        boolean result = super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            postInvalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent
            .ACTION_CANCEL) {
            setPressed(false);
            postInvalidate();
        }

        return result;
    }

    public void setColor(int color) {
        mColor = color;
        postInvalidate();
    }
}
