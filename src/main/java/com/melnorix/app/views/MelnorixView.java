/*
 * Shows a dimmed, touch-blocking overlay and places the MelnorixKeyboard view in its own window at
 * the bottom of the screen through the WindowManager. The keyboard window is built 200 ms after
 * the overlay attaches. hide() removes that window and fades the overlay to GONE, show() fades the
 * overlay back and re-adds the same window, and close() removes both. mIsHidden and mIsClosed are
 * checked inside both delayed tasks, so a late task adds no window after hide() or close(). Back
 * in the keyboard window goes to onBack().
 */
package com.melnorix.app.views;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melnorix.app.MelnorixKeyboard;
import com.melnorix.app.R;
import com.melnorix.sdk.listeners.DLRenderToImageListener;

import java.io.File;

public class MelnorixView extends LinearLayout {
    /**
     * The keyboard holds the drawing state; this view forwards render, save and window shown or
     * hidden notices to it.
     */
    MelnorixKeyboard mKeyboard = new MelnorixKeyboard();
    View mKeyboardView;
    LinearLayout mKeyboardLayout;
    /**
     * Kept after the first setup so show() can re-add the keyboard window with the same settings.
     */
    WindowManager.LayoutParams mKeyboardLayoutParams;
    ActionMode mActionMode;
    boolean mIsHidden;
    boolean mIsClosed;
    /**
     * Run by the Save button of the unsaved-changes dialog in onBack().
     */
    Runnable mOnSaveInvoked;
    final WindowManager mWindowMngr;


    /**
     * Only this constructor receives the action mode and save callback that onBack() uses;
     * show(ActionMode) also replaces the action mode.
     */
    public MelnorixView(Context context, ActionMode actionMode, Runnable onSaveInvoked) {
        super(context);

        mActionMode = actionMode;
        mOnSaveInvoked = onSaveInvoked;

        mKeyboardView = mKeyboard.createView(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mWindowMngr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public MelnorixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mKeyboardView = mKeyboard.createView(context);
        mWindowMngr = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public MelnorixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mKeyboardView = mKeyboard.createView(context);
        mWindowMngr = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MelnorixView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mKeyboardView = mKeyboard.createView(context);
        mWindowMngr = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    final void onBack()
    {
        // Only asks before leaving when the keyboard has unsaved changes. Otherwise
        // mActionMode.finish() is called directly.
        if (mKeyboard.hasChanges())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MelnorixDialog);
            builder.setTitle("Melnorix");
            builder.setMessage("You have unsaved drawing?");
            // Save runs mOnSaveInvoked, and Discard calls mActionMode.finish().
            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mOnSaveInvoked.run();
                }
            });
            builder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mActionMode.finish();
                }
            });
            builder.show();
        }
        else
        {
            mActionMode.finish();
        }
    }

    /**
     * Marks the view closed first, so pending delayed tasks skip adding the keyboard window. A
     * created window is removed at once, and the overlay detaches itself from its parent when the
     * fade ends or is cancelled.
     */
    public void close() {
        mIsClosed = true;

        if (mKeyboardLayout != null)
        {
            mWindowMngr.removeView(mKeyboardLayout);
            mKeyboardLayout = null;
        }

        animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() != null)
                    ((ViewGroup) getParent()).removeView(MelnorixView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (getParent() != null)
                    ((ViewGroup) getParent()).removeView(MelnorixView.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Acts only once until show() resets mIsHidden. The window is removed only while attached, and
     * mKeyboardLayout is kept for show(); the fade ends with the overlay set to GONE.
     */
    public void hide() {
        if (!mIsHidden)
        {
            mIsHidden = true;

            mKeyboard.onWindowHidden();

            if (mKeyboardLayout != null && mKeyboardLayout.getParent() != null)
                mWindowMngr.removeView(mKeyboardLayout);

            animate().alpha(0).setListener(new HideAfterAnimation(MelnorixView.this));
        }
    }

    /**
     * True once the delayed setup in onAttachedToWindow has created the keyboard window.
     */
    public boolean isFullyInitialised() {
        return mKeyboardLayout != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!mIsClosed && !mIsHidden)
        {
            // The keyboard window is added with a delay
            postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (mIsClosed || mIsHidden)
                        return;

                    // Bottom gravity, full width and wrapped height dock the keyboard like an
                    // input method, and FLAG_NOT_TOUCH_MODAL lets touches outside the keyboard
                    // window pass to the window behind it.
                    mKeyboardLayoutParams = new WindowManager.LayoutParams();
                    mKeyboardLayoutParams.gravity = Gravity.BOTTOM;
                    mKeyboardLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    mKeyboardLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    mKeyboardLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    mKeyboardLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                    mKeyboardLayoutParams.format = PixelFormat.TRANSLUCENT;
                    mKeyboardLayoutParams.windowAnimations = android.R.style.Animation_InputMethod;

                    mKeyboardLayout = new LinearLayout(getContext()) {

                        @Override
                        public boolean dispatchKeyEvent(KeyEvent event) {

                            // Let the Back key close the keyboard
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                            {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    MelnorixView.this.onBack();
                                }

                                // Both the down and the up of Back are consumed, but only the down
                                // calls onBack(), so one press acts once.
                                return true;
                            }

                            // Return all other keys to the previous handler
                            return super.dispatchKeyEvent(event);
                        }

                        @Override
                        protected void onAttachedToWindow() {
                            super.onAttachedToWindow();

                            if (!mIsClosed && !mIsHidden)
                            {
                                // The same keyboard view is reused each time show() re-adds this
                                // window, so it is added only when it has no parent.
                                if (mKeyboardView.getParent() == null)
                                    addView(mKeyboardView);
                            }
                        }
                    };


                    mWindowMngr.addView(mKeyboardLayout, mKeyboardLayoutParams);
                    mKeyboard.onWindowShown();
                }
            }, 200);
        }



        // On every attach, the overlay fades from transparent to half-opaque black.
        setBackgroundColor(Color.BLACK);
        setAlpha(0f);
        animate().alpha(0.5f);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so nothing beneath the overlay receives it.
        return true;
    }

    public void renderImage(DLRenderToImageListener imageListener) {
        mKeyboard.renderImage(imageListener);
    }

    public void saveState(File savePath) {
        mKeyboard.saveState(savePath);
    }

    /**
     * Uses mKeyboardLayout directly, so it depends on the first delayed setup having run, as
     * isFullyInitialised() reports.
     */
    public void show(ActionMode actionMode) {
        mIsHidden = false;
        mActionMode = actionMode;
        setVisibility(View.VISIBLE);

        setAlpha(0);
        // animate() reuses one animator per view, so the listener is cleared here; otherwise the
        // HideAfterAnimation set by hide() would make the view GONE at the end of this fade-in.
        animate().alpha(0.5f).setListener(null);


        // Re-adds the keyboard window after 200 ms unless hide() or close() ran in the meantime or
        // it is already added.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsHidden && !mIsClosed && mKeyboardLayout.getParent() == null)
                    mWindowMngr.addView(mKeyboardLayout, mKeyboardLayoutParams);
            }
        }, 200);

        mKeyboardLayout.setVisibility(View.VISIBLE);

        // Resets translation and alpha so the keyboard layout appears in place, and likewise drops
        // any earlier listener.
        mKeyboardLayout.animate().translationY(0).alpha(1).setListener(null);
        mKeyboard.onWindowShown();
    }

    /**
     * Sets the given view GONE when its animation ends or is cancelled, so a hidden overlay takes
     * no space and receives no touches.
     */
    public static class HideAfterAnimation implements android.animation.Animator.AnimatorListener {
        private final View mView;

        public HideAfterAnimation(View view) {
            mView = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mView != null)
                mView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (mView != null)
                mView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
