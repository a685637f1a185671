package com.melnorix.sdk.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dimming cover laid over the content. It fades in with show() and out with hide(), and it
 * swallows touches only while it can be seen, so a hidden cover lets them through.
 */
public class CoverView extends View {

    public CoverView(Context context) {
        super(context);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
        animate().alpha(1);
    }

    public void hide() {
        animate().alpha(0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return getVisibility() == VISIBLE && getAlpha() > 0;
    }
}
