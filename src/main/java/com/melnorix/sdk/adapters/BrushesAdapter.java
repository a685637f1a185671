/*
 * Feeds a RecyclerView with brush thumbnails from a private array copied from the caller's list.
 * Each position is bound to a ViewHolder that loads the image through Picasso and reports taps to
 * the OnBrushClickListener. The adapter tracks one selected brush, which is the first brush after
 * each load of data, and passes it to setBrush. setBrush gives the selected brush the small
 * vertical offset and every other brush the full offset. select and unSelect animate between those
 * two offsets; the adapter never calls them itself. With the two-argument constructor, no offsets
 * are applied at bind time.
 */
package com.melnorix.sdk.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.melnorix.sdk.R;
import com.melnorix.sdk.canvas.DLBrush;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter to display {@link DLBrush} items in ViewHolder
 *
 */
public class BrushesAdapter extends RecyclerView.Adapter<BrushesAdapter.ViewHolder> {

    /**
     * Shared with every holder created in onCreateViewHolder; a null listener makes taps do
     * nothing.
     */
    private OnBrushClickListener mBrushClickListener;
    private DLBrush[] mBrushes = new DLBrush[0];
    private final int mNotSelItemMargin;
    /**
     * Full vertical offset given to unselected items, or Integer.MIN_VALUE to turn offsets off.
     */
    private final int mSelItemMargin;
    /**
     * Compared by identity in setBrush; null when there are no brushes.
     */
    private DLBrush mSelBrush = null;

    public BrushesAdapter(OnBrushClickListener brushClickListener, List<DLBrush> brushes) {
        this.mBrushClickListener = brushClickListener;
        // Copies the list into an array, so later changes to the list are not seen until setData
        // is called.
        this.mBrushes = brushes.toArray(new DLBrush[0]);
        if (this.mBrushes.length > 0) {
            mSelBrush = this.mBrushes[0];
        } else {
            mSelBrush = null;
        }
        // Integer.MIN_VALUE means no selection offset is applied to the items
        mSelItemMargin = Integer.MIN_VALUE;
        mNotSelItemMargin = 0;
    }

    /**
     * selItemMargin is the offset for unselected items; the selected item gets a tenth of it,
     * truncated toward zero, so 45 gives 4 and -45 gives -4.
     */
    public BrushesAdapter(OnBrushClickListener brushClickListener, List<DLBrush> brushes, int selItemMargin) {
        this.mBrushClickListener = brushClickListener;
        this.mSelItemMargin = selItemMargin;
        mNotSelItemMargin = (int) (selItemMargin * 0.1);
        this.mBrushes = brushes.toArray(new DLBrush[0]);
        mSelBrush = this.mBrushes.length > 0 ? this.mBrushes[0] : null;
    }

    /**
     * Single brush item shown in the list.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback {
        private DLBrush mBrush;
        private ImageView mImageButton;
        private OnBrushClickListener mClickListener;
        /**
         * Set in setBrush and read in onSuccess to measure how long the thumbnail took to arrive.
         */
        private long mLoadingStartTime;
        private int mPosition = 0;
        private final int mSelItemMargin;
        private final int mNotSelItemMargin;

        /**
         * Derives both margins from selItemMargin with the same formula as the adapter, so holder
         * and adapter agree.
         */
        public ViewHolder(View itemView, OnBrushClickListener clickListener, int selItemMargin) {
            super(itemView);
            mClickListener = clickListener;
            mImageButton = (ImageView) itemView.findViewById(R.id.imageButton);
            mImageButton.setOnClickListener(this);

            mSelItemMargin = selItemMargin;
            mNotSelItemMargin = (int) (selItemMargin * 0.1);
        }

        @Override
        public void onClick(View v) {
            // mBrush is null until the first setBrush; after that the listener gets the brush most
            // recently bound to this holder.
            if (null != mClickListener) {
                mClickListener.onBrushClicked(mBrush);
            }
        }

        @Override
        public void onError() { }

        @Override
        public void onSuccess() {
            // Slides the item in only when the image arrived more than 50 ms after binding. The
            // start offset is the item width times its position, so a 100 px item at position 3
            // starts 300 px right and eases to 0 over 500 ms, after a 100 ms delay.
            if (System.currentTimeMillis() - mLoadingStartTime > 50) {
                itemView.setTranslationX(itemView.getWidth() * mPosition);
                itemView.animate()
                        .translationX(0f)
                        .setDuration(500)
                        .setStartDelay(100)
                        .setInterpolator(new DecelerateInterpolator());
            }
        }

        /**
         * Animates to the small offset that setBrush gives the selected brush.
         */
        public void select() {
            mImageButton.animate()
                    .translationY(mNotSelItemMargin)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator());
        }

        /**
         * position only sets the slide-in distance in onSuccess; selBrush decides which offset
         * this item gets.
         */
        public void setBrush(DLBrush brush, int position, DLBrush selBrush) {
            this.mBrush = brush;
            this.mPosition = position;
            mLoadingStartTime = System.currentTimeMillis();
            // A zero id means resolveResId found no drawable or was never called, so no load is
            // started.
            if (0 != brush.getThumbnailResId()) {

                Picasso.with(mImageButton.getContext())
                        .load(brush.getThumbnailResId())
                        .into(mImageButton, this);
            }

            if (mSelItemMargin != Integer.MIN_VALUE) {
                // Uses ==, so a different DLBrush object that is equal by equals() still gets the
                // unselected offset.
                mImageButton.setTranslationY(brush == selBrush?mNotSelItemMargin:mSelItemMargin);
            }
            // Lets code that holds the item view get its brush back.
            itemView.setTag(brush);
        }

        /**
         * Returns to the full unselected offset with an overshoot, so it is slower than select.
         */
        public void unSelect() {
            mImageButton.animate()
                    .translationY(mSelItemMargin)
                    .setDuration(300)
                    .setInterpolator(new OvershootInterpolator());
        }
    }

    public interface OnBrushClickListener {
        public void onBrushClicked(DLBrush brush);
    }

    @Override
    public int getItemCount() {
        return mBrushes.length;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        // Passes the current selection; setSelected does not notify, so its change shows up only
        // when items are bound again.
        holder.setBrush(mBrushes[i], i, mSelBrush);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brush_item, viewGroup, false);
        return new ViewHolder(itemView, mBrushClickListener, mSelItemMargin);
    }

    /**
     * Replaces all brushes, resets the selection to the first brush (or null when empty) and
     * rebinds every item.
     */
    public void setData(List<DLBrush> data) {
        mBrushes = data.toArray(new DLBrush[0]);
        mSelBrush = mBrushes.length > 0 ? mBrushes[0] : null;
        notifyDataSetChanged();
    }

    public void setSelected(DLBrush newSelBrush) {
        mSelBrush = newSelBrush;
    }
}
