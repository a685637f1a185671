/*
 * Shows the images returned by Utils.createMelnorixImagesCursor as a RecyclerView grid, with
 * Picasso loading each file into a card, and keeps a multi-select state keyed by adapter position.
 * View holders read the adapter's cursor, column indexes, selection map and listener directly
 * instead of holding copies. Clicks and long presses go out through DoodleAdapterListener, and
 * holders redraw their tick and elevation from the selection map. Each cursor change closes the
 * old cursor, opens a new one, sends row notifications and hands the new cursor to
 * onDoodlesLoaded.
 */
package com.melnorix.app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore.Images;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnorix.app.R;
import com.melnorix.sdk.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DoodlesAdapter extends RecyclerView.Adapter<DoodlesAdapter.ViewHolder> {

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		private CardView mCardView;
		private String mId;
		final DoodlesAdapter adapter;
		private ImageView mImageButton;
		private View mImageViewTick;
		/**
		 * Position from the last bind, used as the selection key; it stays stale after rows shift
		 * until the row is rebound, which is why the adapter sends range-changed notifications.
		 */
		private int mPosition;
		private String mPath;

		public ViewHolder(DoodlesAdapter adapter, View view) {
			super(view);

			this.adapter = adapter;
			mCardView = (CardView) view.findViewById(R.id.card_view);
			mImageViewTick = view.findViewById(R.id.image_view_tick);

			// Setup button
			mImageButton = (ImageView) view.findViewById(R.id.image_button);
			mImageButton.setOnClickListener(this);
			mImageButton.setOnLongClickListener(this);
			mImageButton.setDrawingCacheEnabled(true);
		}

		@Override
		public void onClick(View view) {
			final DoodleAdapterListener listener = adapter.mDoodleAdapterListener;
			if (listener != null) {
				// updateSelection only redraws from mSelectedItems, so a true return shows
				// whatever selection the listener has stored, for example through toggleSelection.
				if (listener.onDoodleClicked(view, mPosition, mId, mPath)) {
					updateSelection();
				}
			}
		}

		@Override
		public boolean onLongClick(View view) {
			final DoodleAdapterListener listener = adapter.mDoodleAdapterListener;
			if (listener != null) {
				// A long press always marks the row selected, never deselects it, and returning
				// true consumes the press so no click follows.
				adapter.mSelectedItems.put(mPosition, true);
				updateSelection();
				listener.onSelectItem(mPosition, mId, mPath);
			}
			return true;
		}

		public void setData(int position) {
			final Cursor cursor = adapter.mCursor;

			mPosition = position;
			cursor.moveToPosition(position);
			mId = cursor.getString(adapter.mColImageId);
			mPath = cursor.getString(adapter.mColFilePath);

			// Setup image view
			final Uri imageUri = Uri.fromFile(new File(mPath));
			final RequestCreator requestCreator = Picasso.with(adapter.mContext).load(imageUri);
			final int width = mImageButton.getWidth();
			final int height = mImageButton.getHeight();
			// Before the first layout the button measures 0 by 0, so a square is requested using
			// the width dimension for both sides.
			if (width != 0 && height != 0) {
				requestCreator.resize(width, height);
			}
			else {
				requestCreator.resizeDimen(R.dimen.image_place_width, R.dimen.image_place_width);
			}
			requestCreator
					.centerCrop()
					.into(mImageButton);

			updateSelection();
		}

		public void updateSelection() {

			final boolean isSelected = adapter.mSelectedItems.get(mPosition, false);
			if (isSelected) {

				// Strong selection
				mImageButton.setAlpha(0.5f);
				mCardView.setCardElevation(0);

				// Show tick
				mImageViewTick.setVisibility(View.VISIBLE);

			}
			else {
				// No selection
				mImageButton.setAlpha(1f);
				// Unselected cards are raised by the dimension, while selected cards lie flat at
				// zero elevation.
				mCardView.setCardElevation(adapter.mCardElevationSelected);

				// Hide tick
				mImageViewTick.setVisibility(View.GONE);
			}
		}
	}

	public static interface DoodleAdapterListener {

		/**
		 * Doodles have been loaded.
		 */
		public void onDoodlesLoaded(Cursor cursor);

		/**
		 * Doodle has been clicked.
		 * @param view
		 * @param position
		 * @param id
		 * @param path
		 * @return If this item should become selected
		 */
		public boolean onDoodleClicked(View view, int position, String id, String path);

		/**
		 * Doodle was long pressed to select.
		 * @param position
		 * @param id
		 * @param path
		 */
		public boolean onSelectItem(int position, String id, String path);
	}

	final Context mContext;
	final DoodleAdapterListener mDoodleAdapterListener;
	Cursor mCursor;
	/**
	 * Resolved once from the first cursor and reused for every later cursor from the same factory.
	 */
	final int mColFilePath, mColImageId;
	final float mCardElevationSelected;
	/**
	 * Keys are adapter positions; toggleSelection can leave false entries, so size() can be larger
	 * than the real selection count.
	 */
	SparseBooleanArray mSelectedItems = new SparseBooleanArray();

	public DoodlesAdapter(Context context, DoodleAdapterListener listener) {

		mContext = context;
		mDoodleAdapterListener = listener;

		// Setup cursor
		mCursor = Utils.createMelnorixImagesCursor(mContext);
		mColFilePath = mCursor.getColumnIndex(Images.Media.DATA);
		mColImageId = mCursor.getColumnIndex(Images.Media._ID);

		mCardElevationSelected = context.getResources().getDimensionPixelSize(R.dimen.image_cardview_elevation);
		
		if (mDoodleAdapterListener != null) {
			mDoodleAdapterListener.onDoodlesLoaded(mCursor);
		}
	}

	public void clearSelection() {

		// Always takes the first remaining key until the map is empty; only true entries trigger a
		// rebind. Example: {2:true, 4:false} rebinds only row 2.
		while (mSelectedItems.size() > 0) {
			final int key = mSelectedItems.keyAt(0);
			if (mSelectedItems.get(key, false)) {
				mSelectedItems.delete(key);
				notifyItemChanged(key);
			}
			else {
				mSelectedItems.delete(key);
			}
		}
	}

	public void deleteSelectedDoodles() {

		final List<String> ids = new ArrayList<String>();

		final int selectionSize = mSelectedItems.size();
		// Per-row animation is used only when the selection is smaller than the item count less
		// one. Example: with 10 items and 3 entries, 3 < 9 gives per-row notifications, while 9
		// entries fall back to notifyDataSetChanged. False entries also count here.
		final boolean singleNotify = selectionSize < getItemCount() - 1;
		int lastChangedPosition = 0;
		// Keys are old positions; each removal is notified where the removals before it left the row.
		int removedCount = 0;

		for (int i = 0; i < selectionSize; i++) {

			// SparseBooleanArray keys come back in ascending order, so subtracting the earlier
			// removals gives each row's current position. Example: selected 2 and 5 are reported
			// as removals at 2 and then 4.
			int key = mSelectedItems.keyAt(i);
			if (mSelectedItems.get(key, false)) {

				mCursor.moveToPosition(key);
				ids.add(mCursor.getString(mColImageId));

				if (singleNotify) {
					final int position = key - removedCount++;
					notifyItemRemoved(position);
					if (lastChangedPosition < position) {
						// Rows between the previous removal and this one have shifted and need
						// rebinding so their stored mPosition matches. Example: removals at 2 and
						// then 4 rebind (0,2) and then (2,2).
						notifyItemRangeChanged(lastChangedPosition, position - lastChangedPosition);
					}
					lastChangedPosition = position;
				}
			}
		}

		if (singleNotify) {
			// The cursor is still the old one, so its count less the removals is the new count.
			final int itemCount = getItemCount() - removedCount;
			// Rebinds every row after the last removal through to the new end of the list.
			if (lastChangedPosition < itemCount) {
				notifyItemRangeChanged(lastChangedPosition, itemCount - lastChangedPosition);
			}
		}

		// Cleared before the refresh because the old positions no longer match any row.
		mSelectedItems.clear();

		// Remove doodles
		Utils.removeImageFromGallery(mContext, ids);

		// Refresh
		mCursor.close();
		mCursor = Utils.createMelnorixImagesCursor(mContext);
		if (!singleNotify) {
			notifyDataSetChanged();
		}
		if (mDoodleAdapterListener != null) {
			mDoodleAdapterListener.onDoodlesLoaded(mCursor);
		}
	}

	@Override
	public int getItemCount() {
		return mCursor.getCount();
	}

	public ArrayList<Uri> getSelectedUris() {

		final ArrayList<Uri> uris = new ArrayList<Uri>();

		final int selectionSize = mSelectedItems.size();
		for (int i = 0; i < selectionSize; i++) {

			final int key = mSelectedItems.keyAt(i);
			if (mSelectedItems.get(key, false)) {

				mCursor.moveToPosition(key);

				// Lookup URI
				final Uri uri = Uri.fromFile(new File(mCursor.getString(mColFilePath)));
				uris.add(uri);
			}
		}

		return uris;
	}

	public int getSelectionSize() {
		final int selectionSize = mSelectedItems.size();
		int actualSelectionSize = 0;
		for (int i = 0; i < selectionSize; i++) {
			final int key = mSelectedItems.keyAt(i);
			if (mSelectedItems.get(key, false)) {
				actualSelectionSize++;
			}
		}

		return actualSelectionSize;
	}

	/**
	 * The selection map is not shifted here; only the notifications account for the new row.
	 */
	public void insertedItem(final int position) {

		mCursor.close();
		mCursor = Utils.createMelnorixImagesCursor(mContext);
		notifyItemInserted(position);
		final int lastItemPosition = mCursor.getCount() - 1;
		// Rows after the insert have moved down by one and are rebound 300 ms later on the calling
		// thread's looper. Example: position 2 with 6 rows gives lastItemPosition 5, so rows 3 to
		// 5 are rebound.
		if (position < lastItemPosition) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					notifyItemRangeChanged(position + 1, lastItemPosition - position);
				}
			}, 300);
		}

		if (mDoodleAdapterListener != null) {
			mDoodleAdapterListener.onDoodlesLoaded(mCursor);
		}
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		holder.setData(position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_doodle, parent, false);

		return new ViewHolder(this, v);
	}

	public void refresh() {

		mCursor.close();
		mCursor = Utils.createMelnorixImagesCursor(mContext);
		mSelectedItems.clear();

		// Every row is rebound, since the rows and the cleared selection may differ even at an
		// equal count.
		notifyDataSetChanged();
		if (mDoodleAdapterListener != null) {
			mDoodleAdapterListener.onDoodlesLoaded(mCursor);
		}
	}

	public void removedItem(int position) {

		mCursor.close();
		mCursor = Utils.createMelnorixImagesCursor(mContext);
		notifyItemRemoved(position);
		int count = mCursor.getCount() - 1;
		// Rebinds from the removed position through to the new end of the list. Example: 5 rows
		// left with position 2 gives count 4 and a range of (2,3), covering rows 2 to 4.
		if (position < count) {
			notifyItemRangeChanged(position, count - position + 1);
		}

		if (mDoodleAdapterListener != null) {
			mDoodleAdapterListener.onDoodlesLoaded(mCursor);
		}
	}

	public void toggleSelection(int position) {

		// A deselect stores false instead of deleting the key, which is why the other methods
		// check values rather than counting keys.
		mSelectedItems.put(position, !mSelectedItems.get(position, false));
	}
}
