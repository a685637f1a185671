/*
 * A ViewPager that stops paging once a second finger lands and reports short one-finger taps to a
 * listener. Both happen in onInterceptTouchEvent. A first touch resets a per-gesture flag and
 * records where and when it began, and the lift is measured against that record.
 */
package com.melnorix.app.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeableViewPager extends ViewPager {
	
	float 							touchX			=	0;
	float 							touchY			=	0;
	long 							touchTime		=	0;
	/**
	 * A second finger clears this, and only the next first touch sets it again; while it is
	 * cleared, interception returns false.
	 */
	private boolean 				mSwipeActive	=	true;
	private OnClickListener			mOnClickListener;

	public SwipeableViewPager(Context context) {
		super(context);
	}

	
	public SwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int action = ev.getActionMasked();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mSwipeActive = true;
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
			// Second finger...
			if (mSwipeActive) {
				mSwipeActive = false;
				// The pager receives a cancel so that it drops any drag it had already started.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				return super.onInterceptTouchEvent(ev);
			}

		}

		if (mSwipeActive) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				this.touchX 		= ev.getX();
				this.touchY 		= ev.getY();
				this.touchTime 		= ev.getEventTime();
			} else if(ev.getAction() == MotionEvent.ACTION_UP) {
				float dx			= Math.abs(ev.getX() - touchX);
				float dy			= Math.abs(ev.getY() - touchY);
				float dTime			= ev.getEventTime() - touchTime;
				
				// A tap moves less than 10 px in under 300 ms. For example, a touch down at
				// (100,100) and up at (106,108) travels exactly 10 px, so it is not a click.
				if (Math.sqrt(dx * dx + dy * dy) < 10 && dTime < 300 && mOnClickListener != null) {
					mOnClickListener.onClick(this);
				}
			}
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}


	/**
	 * The listener is only stored here and not passed to the view, so clicks come only from the
	 * tap check above.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}

}
