/*
 * An ImageView whose image can be pinch-zoomed and dragged through a ZoomDragDetector, which is
 * created on attach and fed every real touch event. On each layout the detector gets scale and
 * position limits from the drawable and view sizes and starts from the current image matrix. Each
 * transform it reports is applied back as the image matrix. Short taps are replayed through
 * dispatchTouchEvent with source -1, and onTouchEvent passes those to the base ImageView so its
 * normal click handling runs.
 */
package com.melnorix.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.melnorix.sdk.utils.ZoomDragDetector;

public class ZoomableImageView extends ImageView {
	
	/**
	 * Created in onAttachedToWindow; updateScaleLimits and onTouchEvent both dereference it, so
	 * they need the view to be attached first.
	 */
	private ZoomDragDetector mGestureDetector;

	public ZoomableImageView(Context context) {
		super(context);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	private void updateScaleLimits() {
		
		// Without a drawable there are no bounds to fit, so the limits set on attach stay in
		// force.
		if (getDrawable() == null) return;
		
		Rect 		bounds;
		float		scaleX, scaleY, factor, min, max;
		
		bounds		= getDrawable().getBounds();
		scaleX		= (float) bounds.width()  / (float) getWidth();
		scaleY		= (float) bounds.height() / (float) getHeight();
		// The larger ratio decides the fit. A 2000x1000 drawable in a 1000x1000 view gives ratios
		// 2 and 1, so min is 0.5, which shows the whole image, and max is 2.5.
		factor  	= scaleX > scaleY ? scaleX : scaleY;
		min			= 1f / factor;
		max			= min * 5f;
		
		mGestureDetector.setScaleLimit(min, max);
		mGestureDetector.setPosLimit(0, 0, bounds.width(), bounds.height(), getWidth(), getHeight());
		
		// The detector's transform only shows if the view draws through its image matrix, so the
		// scale type switches to MATRIX and the detector starts from that matrix.
		setScaleType(ScaleType.MATRIX);
		mGestureDetector.setMatrix(getImageMatrix());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		mGestureDetector = new ZoomDragDetector(getContext()) {
			
			float touchX			=	0;
			float touchY			=	0;
			long touchTime			=	0;
			
			@Override
			protected void onTouchEvent(MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchX 		= event.getX();
					touchY 		= event.getY();
					touchTime 	= event.getEventTime();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					float dx	= Math.abs(event.getX() - touchX);
					float dy	= Math.abs(event.getY() - touchY);
					float dT	= event.getEventTime() - touchTime;
					
					// A short tap is replayed to the view as a click marked with source -1
					if (Math.sqrt(dx * dx + dy * dy) < 10 && dT < 300) {
						event.setSource(-1);
						event.setAction(MotionEvent.ACTION_DOWN);
						ZoomableImageView.this.dispatchTouchEvent(event);
						event.setAction(MotionEvent.ACTION_UP);
						ZoomableImageView.this.dispatchTouchEvent(event);
					}
				}
			}
			
			@Override
			protected void onTransform(final float scale, final float focusX, final float focusY,
					final float absDeltaX, final float absDeltaY) {
				// The matrix is set through post, so the change runs on the view's own message
				// queue and is then redrawn.
				ZoomableImageView.this.post(new Runnable() {
					@Override
					public void run() {
						ZoomableImageView.this.setImageMatrix(getTransformation());
						ZoomableImageView.this.postInvalidate();
					}
				});
			}
		};
		// These limits apply until the first layout, where updateScaleLimits replaces them using
		// the real sizes.
		mGestureDetector.setScaleLimit(1f, 5f);
		mGestureDetector.setResetOnTap(false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		updateScaleLimits();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		
		// Real events return true so the rest of the gesture keeps arriving. Replayed taps go to
		// the view's own handling, which performs the click.
		if (event.getSource() != -1) {
			mGestureDetector.processTouchEvent(event);
			handled = true;
		} else {
			handled = super.onTouchEvent(event);
		}
		
		
		
		return handled;
	}
}
