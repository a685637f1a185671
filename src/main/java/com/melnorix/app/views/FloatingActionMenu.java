/*
 * Adjusts the clans FloatingActionMenu so its main button sits behind the menu items and fades
 * away while the menu is open. onLayout lays the children out in a taller area, then lifts the
 * main button and icon, moves them to the back of the child order and corrects the margins for the
 * shadow. open and close hide and restore the button and icon.
 */
package com.melnorix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.clans.fab.FloatingActionButton;
import com.melnorix.app.R;

public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {
    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Searches from the last child backward and returns the first FloatingActionButton without a
     * fab_label tag, or null when none matches.
     */
    private FloatingActionButton getMenuButton() {
        View child;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            child = getChildAt(i);
            if (child instanceof FloatingActionButton
                    && child.getTag(R.id.fab_label) == null
                    ) {
                return (FloatingActionButton) child;
            }
        }

        return null;
    }

    /**
     * Re-adding at index 0 makes the child draw first, beneath the others, and passing its own
     * layout params keeps its size.
     */
    private void sendToBack(View child) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        removeView(child);
        addView(child, 0, layoutParams);
    }

    @Override
    public void close(boolean animate) {
        super.close(animate);

        if (animate)
        {
            getMenuButton().animate().alpha(1).scaleX(1).scaleY(1);
            getMenuIconView().animate().alpha(1);
        }
        else
        {
            getMenuButton().setAlpha(1f);
            getMenuButton().setScaleX(1);
            getMenuButton().setScaleY(1);
            getMenuIconView().setAlpha(1f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Example: height 56, shadow radius 4 and y offset 2 give offsetY 6 and move 50, so the
        // layout runs with the bottom 50 px lower and the button and icon are then lifted by 50
        // px.
        FloatingActionButton fab = getMenuButton();
        // Shadow offsets count only when fab.hasShadow() is true.
        int offsetX = fab.hasShadow() ? fab.getShadowRadius() + fab.getShadowXOffset() : 0;
        int offsetY = fab.hasShadow() ? fab.getShadowRadius() + fab.getShadowYOffset() : 0;
        int height = fab.getHeight();
        int move = height - offsetY;

        super.onLayout(changed, l, t, r, b + move);

        getMenuButton().setTranslationY(-move);
        getMenuIconView().setTranslationY(-move);

        // The icon goes first and the button second, so the button ends at index 0 and the icon at
        // index 1.
        sendToBack(getMenuIconView());
        sendToBack(getMenuButton());

        setIconAnimated(false);

        int margin = getResources().getDimensionPixelSize(R.dimen.fab_margin);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)getLayoutParams();
        // Subtracting the shadow offsets places the visible edge of the button, not its shadow, at
        // fab_margin from the edge.
        lp.rightMargin = margin - offsetX;
        lp.bottomMargin = margin - offsetY;
        setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void open(boolean animate) {
        super.open(animate);

        if (animate)
        {
            getMenuButton().animate().alpha(0).scaleX(0).scaleY(0);
            getMenuIconView().animate().alpha(0);
        }
        else
        {
            getMenuButton().setAlpha(0f);
            getMenuIconView().setAlpha(0f);
        }
    }
}
