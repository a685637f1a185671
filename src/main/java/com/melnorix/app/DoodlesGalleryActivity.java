/*
 * Pages through the saved images, starting at a position the caller picks, and tells the caller
 * when an image was deleted. launch passes the start position as an extra and opens the screen
 * with a scale-up animation from the tapped view. onCreate sets up the toolbar, attaches the
 * adapter and jumps to that position. The delete and share handlers both work on the pager's
 * current item through the adapter, so they rely on onCreate having set mViewPager and mAdapter.
 */
package com.melnorix.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.melnorix.app.adapters.DoodlesViewPagerAdapter;
import com.melnorix.app.views.SwipeableViewPager;
import com.melnorix.sdk.utils.Utils;

/**
 * Full-screen pager over the saved doodles: swipe between them, tap to toggle full screen, delete
 * or share the current one.
 */
public class DoodlesGalleryActivity extends FullscreenActivity {
    /**
     * launch writes this key and onCreate reads it, so both must use the same one.
     */
    private static final String EXTRA_POSITION = "position";

    SwipeableViewPager mViewPager;
    DoodlesViewPagerAdapter mAdapter;

    public static void launch(Activity activity, View view, int position, int requestCode) {
        Intent intent = new Intent(activity, DoodlesGalleryActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        // The animation grows from the view's bounds, from 0,0 to its width and height, so a view
        // that has not been laid out gives a zero-sized start rectangle.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0,
                view.getWidth(), view.getHeight());
        ActivityCompat.startActivityForResult(activity, intent, requestCode, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doodles_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.the_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mViewPager = (SwipeableViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(mAdapter = new DoodlesViewPagerAdapter(this, null));
        // With no extra, the pager opens at the first page; false moves there without a scroll
        // animation.
        mViewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);

        setupFullscreen(mViewPager, toolbar, findViewById(R.id.layout_controls));
    }

    public void onDeleteClick(View view) {
        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setMessage(getResources().getQuantityString(R.plurals.dialog_delete_drawing, 1, 1))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.removeImageFromGallery(DoodlesGalleryActivity.this,
                                mAdapter.getImageIdForPosition(mViewPager.getCurrentItem()));
                        // The result is set before the empty check, so the caller learns of the
                        // deletion even when this screen closes at once.
                        setResult(RESULT_OK);
                        mAdapter.refresh(mViewPager, -1);
                        // Once the last image is deleted there is nothing left to page through, so
                        // the screen closes.
                        if (mAdapter.getCount() == 0) {
                            finish();
                        }
                    }
                })
                .show();
    }

    public void onShareClick(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(Utils.DEFAULT_IMAGE_MIME_TYPE);
        // The current page's Uri goes in as the stream, and the chooser lets the user pick the
        // receiving app each time.
        share.putExtra(Intent.EXTRA_STREAM, mAdapter.getImageUriForPosition(mViewPager.getCurrentItem()));
        startActivity(Intent.createChooser(share, getText(R.string.share)));
    }
}
