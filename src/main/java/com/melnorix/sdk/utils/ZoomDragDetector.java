package com.melnorix.sdk.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

/**
 * Detects zooming and dragging actions
 */
public abstract class ZoomDragDetector {

	/**
	 * Share of an over-drag cancelled on each move, so 0.6 lets 40% through and the content
	 * resists instead of stopping.
	 */
	public static final float OVER_DRAG_EFFECT = 0.6f;
	
	/**
	 * Current matrix.
	 */
	Matrix mMatrix = new Matrix();
	
	/**
	 * Area of the gesture; used to calculate the scale.
	 */
	private float touchArea = 0;
	/**
	 * Center of the gesture; used to calculate the translate.
	 */
	private PointF touchCenter = new PointF();
	
	/**
	 * Minimal scale.
	 */
	private float mMinScale;
	/**
	 * Max scale.
	 */
	private float mMaxScale;
	
	/**
	 * If assigned, will bind scrolling inside this rect
	 */
	private RectF mLimitRect = null;
	/**
	 * Spans (0,0) to the container size; set together with mLimitRect, so non-null whenever it is.
	 */
	private RectF mLimitContainer;
	
	/**
	 * Points at the start of a multi-touch gesture.
	 */
	private PointF[] mTouchStart;
	
	/**
	 * End level of touch.
	 */
	private PointF[] mTouchEnd;
	
	/**
	 * Whether a tap animates back to the initial matrix.
	 */
	private boolean mResetOnTap = true;
	
	/**
	 * Allow to measure and reset the matrix.
	 */
	private final Matrix mInitialMatrix = new Matrix();
	/**
	 * 5dp in pixels, e.g. 10px at density 2; less total finger travel counts as a tap.
	 */
	private final float mMoveThreshold;
	/**
	 * The running animation's thread. A new gesture, reset or matrix clears it, which stops that
	 * animation before its next step.
	 */
	private Thread mAnimation;
	
	public ZoomDragDetector(Context context) {
		// Identity until reset(factor, offsetX, offsetY) defines another start.
		mMatrix.set(mInitialMatrix);
		mMoveThreshold = 5 * context.getResources().getDisplayMetrics().density; 
	}
	
	/**
	 * Animates towards the given matrix, moved so that the limit rect stays inside the container.
	 */
	private void animateTo(final Matrix toMatrix) {
		// Target is shifted so the limit rect is centred when it fits, or its edge meets the
		// container edge, e.g. container 1000 wide and rect centreX 300, width 800, gives dx0 200.
		final Matrix adjusted = new Matrix(toMatrix);
		
		float dx0 = 0, dy0 = 0;
		
		if (mLimitRect != null) {
			RectF currentRect = new RectF();
			adjusted.mapRect(currentRect, mLimitRect);
			
			if (currentRect.width() <= mLimitContainer.width()) {
				dx0 = mLimitContainer.centerX() - currentRect.centerX();
			} else
			if (currentRect.left > 0) {
				dx0 = -currentRect.left;
			} else
			if (currentRect.right < mLimitContainer.width()) {
				dx0 = mLimitContainer.width() - currentRect.right;
			}
			
			if (currentRect.height() <= mLimitContainer.height()) {
				dy0 = mLimitContainer.centerY() - currentRect.centerY();
			} else
			if (currentRect.top > 0) {
				dy0 = -currentRect.top;
			} else
			if (currentRect.bottom < mLimitContainer.height()) {
				dy0 = mLimitContainer.height() - currentRect.bottom;
			}
			
			if (dx0 != 0 || dy0 != 0) {
				adjusted.postTranslate(dx0, dy0);
			}
		}
		
		
		// onTransform runs on this new thread, about every 20ms for 300ms. Each step holds this
		// detector's lock, like the touch, reset and setMatrix calls that write the same matrix.
		mAnimation = new Thread(new Runnable() {
			@Override
			public void run() {
				// Only scale and translation entries are interpolated; other entries keep their
				// starting values.
				float m[] = new float[9];
				mMatrix.getValues(m);
				float sx0 = m[Matrix.MSCALE_X];
				float sy0 = m[Matrix.MSCALE_Y];
				float dx0 = m[Matrix.MTRANS_X];
				float dy0 = m[Matrix.MTRANS_Y];
				
				
				float m1[] = new float[9];
				adjusted.getValues(m1);
				float sx1 = m1[Matrix.MSCALE_X];
				float sy1 = m1[Matrix.MSCALE_Y];
				float dx1 = m1[Matrix.MTRANS_X];
				float dy1 = m1[Matrix.MTRANS_Y];
				
				
				
				final DecelerateInterpolator interpolator = new DecelerateInterpolator(2);
				long sTime = System.currentTimeMillis();
				long eTime = 300;
				
				while(sTime + eTime > System.currentTimeMillis()) {
					// Progress goes from 0 to 1 over 300ms, fast at first and slowing towards the
					// end.
					float interpolation = interpolator.getInterpolation((System.currentTimeMillis()-sTime) / (float) eTime);
					m[Matrix.MSCALE_X] = sx0 * (1 - interpolation) + sx1 * (interpolation);
					m[Matrix.MSCALE_Y] = sy0 * (1 - interpolation) + sy1 * (interpolation);
					m[Matrix.MTRANS_X] = dx0 * (1 - interpolation) + dx1 * (interpolation);
					m[Matrix.MTRANS_Y] = dy0 * (1 - interpolation) + dy1 * (interpolation);
					
					synchronized (ZoomDragDetector.this) {
						if (mAnimation != Thread.currentThread()) return;
						mMatrix.setValues(m);
						// Scale 0 marks an update that is not a finger gesture.
						onTransform(0, 0.0f, 0.0f, 0.0f, 0.0f);
					}
					
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
					}
				}
				
				// Replaces the object, so a Matrix taken earlier from getTransformation no longer
				// tracks changes.
				synchronized (ZoomDragDetector.this) {
					if (mAnimation != Thread.currentThread()) return;
					mMatrix = adjusted;
					onTransform(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
				}
				return;
			}
		});
		mAnimation.start();
	}
	
	private void animateToInitialMatrix() {
		animateTo(mInitialMatrix);
	}

	/**
	 * Called anytime matrix is changed.
	 * @param scale
	 * @param focusX
	 * @param focusY
	 * @param absDeltaX
	 * @param absDeltaY
	 */
	protected abstract void onTransform(float scale, float focusX, float focusY, float absDeltaX, float absDeltaY);
	
	/**
	 * Check for over drag and animates towards limit.
	 */
	private void checkOverDrag(boolean animate) {
		// Without limits there is nothing to correct; listeners are still notified.
		if (mLimitRect == null) {
			onTransform(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
			return;
		}
		
		RectF currentRect = new RectF();
		mMatrix.mapRect(currentRect, mLimitRect);
		
		float dx0 = 0, dy0 = 0;
		
		if (currentRect.width() <= mLimitContainer.width()) {
			dx0 = mLimitContainer.centerX() - currentRect.centerX();
		} else
		if (currentRect.left > 0) {
			dx0 = -currentRect.left;
		} else
		if (currentRect.right < mLimitContainer.width()) {
			dx0 = mLimitContainer.width() - currentRect.right;
		}
		
		if (currentRect.height() <= mLimitContainer.height()) {
			dy0 = mLimitContainer.centerY() - currentRect.centerY();
		} else
		if (currentRect.top > 0) {
			dy0 = -currentRect.top;
		} else
		if (currentRect.bottom < mLimitContainer.height()) {
			dy0 = mLimitContainer.height() - currentRect.bottom;
		}
		
		if (dx0 != 0 || dy0 != 0) {
			Matrix toMatrix = new Matrix(mMatrix);
			toMatrix.postTranslate(dx0, dy0);
			if (animate) {
				// The animation thread sends the notifications, so this path returns early.
				animateTo(toMatrix);
				return;
			} else {
				mMatrix.set(toMatrix);
			}
		}
		
		onTransform(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
	}
	
	/**
	 * Measure distance between two array of points.
	 * @param p0 - array of points
	 * @param p1 - array of points
	 * @return
	 */
	private float deltaMove(PointF p0[], PointF p1[]) {
		// Sums each point's travel over the pairs both arrays share; null gives 0.
		float result = 0;
		if (p0 == null || p1 == null) {
			return result;
		}
		
		for (int i = Math.min(p0.length, p1.length)-1; i>=0; i--) {
			float dx = p0[i].x - p1[i].x;
			float dy = p0[i].y - p1[i].y;
			result += Math.sqrt(dx*dx + dy*dy);
		}
		return result;
	}
	
	/**
	 * Receives touch events that are not part of a zoom/drag gesture.
	 */
	protected abstract void onTouchEvent(MotionEvent event);
	
	/**
	 * Extract points of the moving 
	 * @param e
	 * @return
	 */
	private static PointF[] getPoints(MotionEvent e) {
		// With batched history the latest historical sample is used, not the event's current
		// position.
		int lastPoint = e.getHistorySize() - 1;
		
		PointF[] result = new PointF[e.getPointerCount()];
		if (lastPoint < 0) {
			// No history
            for (int i = 0; i < result.length; i++) {
                result[i] = new PointF(e.getX(i), e.getY(i));
            }
		} else {
			for (int i = 0; i < result.length; i++) {
				result[i] = new PointF(e.getHistoricalX(i, lastPoint), e.getHistoricalY(i, lastPoint));
			}
		}
		
		// Exclude the pointer going up
		if (e.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
			// Drops the lifting pointer so area and centre describe only the fingers that stay.
			PointF[] tmp = new PointF[result.length - 1];
			int upIndex = e.getActionIndex(); 
			for (int i = 0; i < upIndex; i++) {
				tmp[i] = result[i];
			}
			for (int i = upIndex+1; i < result.length ; i++) {
				tmp[i-1] = result[i];
			}
			result = tmp;
		}
		
		return result;
	}

	/** 
	 * Allows to reset and get position after onTransform.
	 */
	public Matrix getTransformation() {
		return mMatrix;
	}
	
	/**
	 * Invalidate the transform and check if it still inside limit range.
	 */
	public void invalidate() {
		checkOverDrag(false);
	}
	
	/**
	 * Quadrilateral for two point is the same as distance between them (bad for calculating scale).
	 * Fewer than two points yield 1.
	 */
	private static float polygonArea(PointF p[]) {
		// One remaining finger gives area 1, which keeps the gesture active as a pure drag at
		// scale 1.
		if (p.length < 2) {
			return 1;
		} else
		if (p.length == 2) {
			// With two fingers the "area" is their distance, so scale follows the change in finger
			// spread.
			return (float) Math.sqrt((p[0].x - p[1].x)*(p[0].x - p[1].x) + (p[0].y - p[1].y)*(p[0].y - p[1].y));
		} else {
			// Area of a polygon
			float size = 0;
			// Shoelace formula; the sign follows point order, e.g. (0,0),(10,0),(10,10),(0,10)
			// gives an area of -100, so a result of 10.
			int j = p.length-1;
			for (int i = 0; i < p.length; i++) {
				size += (p[j].x + p[i].x)*(p[j].y - p[i].y);
				j = i;
			}
			// The root of the unsigned area grows with the fingers' spread, as the distance does
			// for two fingers.
			return (float) Math.sqrt(Math.abs(size/2.0f));
		}
	}
	
	/**
	 * Process touch event
	 * @param e
	 */
	public synchronized boolean processTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		PointF[] points = getPoints(e);
		
		if (action == MotionEvent.ACTION_DOWN)
		{
			mAnimation = null;
			// A new touch starts as a single-finger event, not a zoom.
			mTouchEnd = null;
			touchArea = 0;
			touchCenter = polygonCenter(points);
			onTouchEvent(e);
		} else
		if (action == MotionEvent.ACTION_UP)
		{
			long duration = e.getEventTime() - e.getDownTime();
			// Non-zero means a multi-touch gesture ran since ACTION_DOWN.
			if (touchArea != 0) {
				touchArea = 0;
				// Tap: under 300ms from down and below the move threshold; with no move yet,
				// mTouchEnd is null and the distance is 0.
				if (duration < 300 && deltaMove(mTouchStart, mTouchEnd) < mMoveThreshold) {
					// It was a 'tap'
					// Allow to enable/disable reset
					if (mResetOnTap) {
						animateToInitialMatrix();
					}
				} else
				if (mLimitRect != null) {
					// It was a real zoom/scroll
					// Check for over drag and animate back
					checkOverDrag(true);
				}
			} else {
				// Last finger from zooming, must notify onTouchEvent
				onTouchEvent(e);
			}
		} else
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
		{
			// First extra finger: a cancelled copy tells the listener to drop its single-finger
			// handling.
			if (touchArea == 0) {
				// Second finger starts zooming, cancel the single-touch gesture
				MotionEvent me = MotionEvent.obtain(e);
				me.setAction(MotionEvent.ACTION_CANCEL);
				onTouchEvent(me);
				me.recycle();
			}
			
			// Baseline is reset on every pointer change so the next move's scale ratio does not
			// jump.
			touchArea = polygonArea(points);
			touchCenter = polygonCenter(points);
			
			if (action == MotionEvent.ACTION_POINTER_DOWN) {
				mTouchStart = points;
			}
		} else	
		if (action == MotionEvent.ACTION_MOVE)
		{
			if (touchArea != 0) {
				mTouchEnd = points;
				
				float newTouchArea = polygonArea(points);
				// Ratio against the previous move, so zoom is applied step by step.
				float scale = newTouchArea / touchArea;
				touchArea = newTouchArea;
				
				PointF newTouchCenter = polygonCenter(points);
				float absDx = newTouchCenter.x - touchCenter.x;
				float absDy = newTouchCenter.y - touchCenter.y;
				touchCenter = newTouchCenter;
				
				// Focus lies half the movement beyond the new centre.
				float focusX = touchCenter.x + absDx / 2;
				float focusY = touchCenter.y + absDy / 2;
				
				// Rect in view coordinates
				RectF rect0 = new RectF();
				if (mLimitRect != null) {
					// Limit rect before this move; baseline for damping the over-drag below.
					mMatrix.mapRect(rect0, mLimitRect);
				}
				mMatrix.postScale(scale, scale, focusX, focusY);
				
				float[] m = new float[9];
				mMatrix.getValues(m);
				float curScale = m[Matrix.MSCALE_X];
				
				// Check scale limit
				if (curScale > mMaxScale) {
					float limitScale = mMaxScale / curScale;
					mMatrix.postScale(limitScale, limitScale, focusX, focusY);
				} else
				if (curScale < mMinScale) {
					float limitScale = mMinScale / curScale; 
					mMatrix.postScale(limitScale, limitScale, focusX, focusY);
				}
				
				// Pan is applied after scale clamping so the clamp does not shrink the drag.
				mMatrix.postTranslate(absDx, absDy);
				
				if (mLimitRect != null) {
					// Check for over drag, limit rectangle
					RectF rect1 = new RectF();
					mMatrix.mapRect(rect1, mLimitRect);
					
					float dx1 = 0, dy1 = 0;
					
					if (rect1.width() <= mLimitContainer.width()) {
						dx1 = (rect0.centerX() - rect1.centerX()) * OVER_DRAG_EFFECT;
					} else
					if (rect1.left > 0) {
						dx1 = (Math.max(rect0.left, 0) - rect1.left) * OVER_DRAG_EFFECT;
					} else
					if (rect1.right < mLimitContainer.width()) {
						dx1 = (mLimitContainer.width() - rect1.right - Math.max(mLimitContainer.width() - rect0.right, 0)) * OVER_DRAG_EFFECT;
					}
					
					if (rect1.height() <= mLimitContainer.height()) {
						dy1 = (rect0.centerY() - rect1.centerY()) * OVER_DRAG_EFFECT;
					} else
					if (rect1.top > 0) {
						dy1 = (Math.max(rect0.top, 0) - rect1.top) * OVER_DRAG_EFFECT;
					} else
					if (rect1.bottom < mLimitContainer.height()) {
						dy1 = (mLimitContainer.height() - rect1.bottom - Math.max(mLimitContainer.height() - rect0.bottom, 0)) * OVER_DRAG_EFFECT;
					}
					
					if (dx1 != 0 || dy1 != 0) {
						mMatrix.postTranslate(dx1, dy1);
					}
				}
				
				onTransform(scale, focusX, focusY, absDx, absDy);
			} else {
				// Movement
				onTouchEvent(e);
			}
		}
		// True while a zoom/drag gesture owns the touch stream.
		return touchArea != 0;
	}
	
	
	/**
	 * Calculates the center of the points
	 * @param p
	 * @return
	 */
	protected PointF polygonCenter(PointF p[]) {
		PointF r = new PointF();
		for (PointF i : p) {
			r.offset(i.x, i.y);
		}
		// An empty array gives NaN coordinates.
		r.x /= p.length;
		r.y /= p.length;
		return r;
	}
	
	
	/**
	 * Reset canvas to defined state.
	 */
	public synchronized void reset() {
		mAnimation = null;
		mMatrix.set(mInitialMatrix);
		checkOverDrag(false);
		onTransform(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
	}
	
	/**
	 * Set defined behavior for reset()
	 * @param factor
	 * @param offsetX
	 * @param offsetY
	 */
	public void reset(float factor, float offsetX, float offsetY) {
		// Only defines the target; applied on reset() or a tap.
		mInitialMatrix.reset();
		mInitialMatrix.postScale(factor, factor);
		mInitialMatrix.postTranslate(offsetX, offsetY);
	}
	
	/**
	 * Applies a matrix
	 * @param ma
	 */
	public synchronized void setMatrix(Matrix ma) {
		// Values are copied; later changes to ma do not affect this detector.
		mAnimation = null;
		mMatrix.set(ma);
		checkOverDrag(false);
	}

	/**
	 * @param limitL
	 * @param limitT
	 * @param limitW
	 * @param limitH
	 * @param containerW
	 * @param containerH
	 */
	public void setPosLimit(float limitL, float limitT, float limitW, float limitH,
			float containerW, float containerH) {
		// The limit rect is mapped through the matrix; the container is in view coordinates from
		// the origin.
		mLimitRect = new RectF(limitL, limitT, limitL + limitW, limitT + limitH);
		mLimitContainer = new RectF(0,0,containerW,containerH);
	}
	
	/**
	 * Set max/min scale value
	 * @param minScale
	 * @param maxScale
	 */
	public void setScaleLimit(float minScale, float maxScale) {
		mMinScale = minScale;
		mMaxScale = maxScale;
	}
	
	/**
	 * Determines if the initial matrix should be restored on 'tap' motion event.
	 * @param resetOnTap new property to apply
	 */
	public void setResetOnTap(boolean resetOnTap) {
		mResetOnTap = resetOnTap;
	}
}
