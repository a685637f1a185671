/*
 * Pages through the images returned by Utils.createMelnorixImagesCursor, one freshly created
 * ZoomableImageView per page, with each image loaded by Picasso from the row's file path. The page
 * object is the view itself. A runnable passed to the constructor runs once, when the first page
 * is built. refresh swaps the cursor, then reattaches the adapter so the pager rebuilds its pages
 * and moves to a chosen page.
 */
package com.melnorix.app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnorix.app.views.ZoomableImageView;
import com.melnorix.sdk.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Pager adapter which displays images doodled in Melnorix.
 */
public class DoodlesViewPagerAdapter extends PagerAdapter {

	/**
	 * Integer set as the tag of every page view.
	 */
	public static final int IMAGE_VIEW_TAG = 123;

	/**
	 * Set to null after its first run, so it fires only once per adapter.
	 */
	private Runnable mRunnableOnFirstItemLoad;
	private final Context mContext;
	private final LayoutInflater mInflater;
	private Cursor mCursor;
	private final int mColFilePath, mColImageId;

	public DoodlesViewPagerAdapter(Context context, Runnable runnableOnFirstLoad) {

		mRunnableOnFirstItemLoad = runnableOnFirstLoad;
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Setup cursor
		mCursor = Utils.createMelnorixImagesCursor(mContext);
		mColFilePath = mCursor.getColumnIndex(Images.Media.DATA);
		mColImageId = mCursor.getColumnIndex(Images.Media._ID);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mCursor.getCount();
	}

	public String getImageIdForPosition(int position) {

		String imageId = null;

		// Returns null when the position is outside the cursor, because moveToPosition then
		// returns false.
		if (mCursor.moveToPosition(position)) {
			imageId = mCursor.getString(mColImageId);
		}
		return imageId;
	}

	public Uri getImageUriForPosition(int position) {

		Uri uri = null;
		if (mCursor.moveToPosition(position)) {
			final String doodlePath = mCursor.getString(mColFilePath);
			uri = Uri.fromFile(new File(doodlePath));
		}
		return uri;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Unlike the lookup methods, the move result is not checked here, so the position must be
		// a valid row.
		mCursor.moveToPosition(position);
		final String imageId = mCursor.getString(mColImageId);
		final String doodlePath = mCursor.getString(mColFilePath);

		ZoomableImageView zoomImageView = new ZoomableImageView(mContext);

		Picasso.with(mContext).load(new File(doodlePath)).into(zoomImageView);
		zoomImageView.setTag(IMAGE_VIEW_TAG);

		container.addView(zoomImageView);

		if (mRunnableOnFirstItemLoad != null) {
			mRunnableOnFirstItemLoad.run();
			mRunnableOnFirstItemLoad = null;
		}
		return zoomImageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	public void refresh(final ViewPager viewPager, final int desiredPageIndex) {

		// Setup cursor
		mCursor.close();
		mCursor = Utils.createMelnorixImagesCursor(mContext);
		int pageIndex = desiredPageIndex;
		// A value of -1 keeps the pager's current page, which is read before the adapter is
		// reattached.
		if (pageIndex == -1) {
			pageIndex = viewPager.getCurrentItem();
		}

		// Setting the adapter again rebuilds every page from the new cursor instead of reusing the
		// old views.
		viewPager.setAdapter(this);
		if (getCount() > 0) {
			viewPager.setCurrentItem(pageIndex, true);
		}
	}
}
