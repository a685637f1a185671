/*
 * An editing screen built around a MelnorixView canvas. It loads a background image from the
 * launching intent, fills a horizontal brush strip once the canvas reports it is ready, and
 * mirrors the canvas's undo and redo availability on two buttons. A bitmap can be passed
 * in-process through a static key-to-bitmap map: postBitmap stores it and puts its key in the
 * intent, and onCreate takes it out again. Saving renders the full canvas, writes it to the
 * gallery and calls the onDoodleSaved hook; saveAndExit also returns the image's Uri as the result
 * and finishes. The undo button's enabled state doubles as the unsaved-work signal for the back
 * prompt.
 */
package com.melnorix.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.a.a.z;
import com.melnorix.sdk.adapters.BrushesAdapter;
import com.melnorix.sdk.adapters.BrushesAdapter.OnBrushClickListener;
import com.melnorix.sdk.canvas.DLBrush;
import com.melnorix.sdk.canvas.DLBrushType;
import com.melnorix.sdk.listeners.DLCanvasEventsListener;
import com.melnorix.sdk.listeners.DLRenderToImageListener;
import com.melnorix.sdk.utils.Utils;
import com.melnorix.sdk.views.CoverView;
import com.melnorix.sdk.views.MelnorixView;
import com.melnorix.sdk.views.MelnorixView.CanvasSize;

import java.util.List;
import java.util.WeakHashMap;

public class EditorActivity
        extends     AppCompatActivity
        implements  OnBrushClickListener, DLCanvasEventsListener {

    public static final String EXTRAS_DATA                  = "data";
    public static final String EXTRA_SQUARE_CANVAS          = "extra_square_canvas";
    public static final String EXTRA_EMPTY_BOND_PAPER       = "EMPTY_BOND_PAPER";

    private static final String EXTRA_IMAGE_TRANSITION      = "transition_image";
    private static final String EXTRAS_DATA_SPARSE_KEY      = "data_sparse_key";
    /**
     * The map is static, so it outlives each activity instance and lets launch hand a bitmap to
     * the next one with only an int key in the intent.
     */
    private static WeakHashMap<Integer, Bitmap> mBitmapPipe = new WeakHashMap<>();

    private View 									        mButtonUndo;
    private View 									        mButtonRedo;
    private Toolbar									        mToolbar;
    /**
     * Set for the length of a save; onBackPressed ignores back while it is true.
     */
    boolean											        mIsSaving;
    private Bitmap 									        mImage;
    private RecyclerView							        mRecyclerViewBrushes;
    private BrushesAdapter							        mBrushesAdapter;
    private DLBrush									        mSelectedBrush;
    /**
     * Holds the brush count at the last adapter build; a different count in onCanvasInit triggers
     * a rebuild.
     */
    private int										        mBrushesCount	=	0;
    private LinearLayoutManager						        mLayoutManagerBrushes;

    MelnorixView mMelnorixView;


    public static void launch(Activity parentActivity, View transitionView, Bitmap image) {
        // The shared element name is also the extra key, so onCreate can recognise a transition
        // launch by that extra.
        ActivityOptionsCompat   options  = ActivityOptionsCompat.makeSceneTransitionAnimation(parentActivity, transitionView, EXTRA_IMAGE_TRANSITION);
        Intent                  intent   = new Intent(parentActivity, EditorActivity.class);

        // The key from postBitmap goes into two extras. Only the sparse-key extra is read back;
        // the transition extra is only tested for presence.
        intent.putExtra(EXTRA_IMAGE_TRANSITION, postBitmap(intent, image));

        ActivityCompat.startActivity(parentActivity, intent, options.toBundle());
    }

    public static int postBitmap(Intent intent, Bitmap bitmap) {

        int key = 0;

        // Keys start at 1 and take the first free value. With 1 and 2 in use, the loop tries 1 and
        // 2, then stops at 3. Because onCreate removes a key once it is used, keys get reused.
        do {
            key++;
        } while (mBitmapPipe.containsKey(key));

        mBitmapPipe.put(key, bitmap);
        intent.putExtra(EXTRAS_DATA_SPARSE_KEY, key);

        return key;
    }


    private void selectBrushView(DLBrush brush, boolean select) {
        // A brush's row is found through its tag, which is the brush object itself. If the row is
        // not attached, the lookup yields null or a view with no parent, and the row is skipped.
        View 		brushView	= mRecyclerViewBrushes.findViewWithTag(brush);

        if (brushView != null && brushView.getParent() != null) {
            BrushesAdapter.ViewHolder   viewHolder = (BrushesAdapter.ViewHolder) mRecyclerViewBrushes.getChildViewHolder(brushView);

            if (select) viewHolder.select();
            else viewHolder.unSelect();
        }
    }

    private void setBrush(DLBrush brush) {
        // Only the previous row is unselected, so picking the same brush again leaves it selected.
        if (mSelectedBrush != null && mSelectedBrush != brush)  {
            selectBrushView(mSelectedBrush, false);
        }

        mSelectedBrush 			= brush;
        mMelnorixView.setBrush(mSelectedBrush, 0);

        // The adapter may not exist before the canvas first initialises; in that case only the
        // canvas receives the brush.
        if (mBrushesAdapter != null) {
            mBrushesAdapter.setSelected(brush);
            selectBrushView(mSelectedBrush, true);
        }
    }

    @Override
    public void onBackPressed() {
        if (!mIsSaving)
            if (mButtonUndo.isEnabled()) {
                AlertDialog.Builder 	alert	= new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);


                alert.setMessage(getString(R.string.alert_you_have_unsaved_drawing));

                alert	.setNegativeButton(R.string.action_cancel, null)
                        .setPositiveButton(R.string.action_discard, new 	DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int id) {
                                finish();
                            }
                        });

                alert.show();

            } else {
                super.onBackPressed();
            }
    }

    @Override
    public void onBrushClicked(DLBrush brush) {
        setBrush(brush);
    }

    @Override
    public void onCanvasDestroy(MelnorixView view) {

    }

    @Override
    public void onCanvasInit(MelnorixView view) {

        // Brushes come from the canvas, so the strip is built here rather than in onCreate.
        if (mMelnorixView != null && mMelnorixView.getParent() != null) {
            List<DLBrush> 	brushes 	= mMelnorixView.getBrushes();

            if (mBrushesAdapter == null || brushes.size() != mBrushesCount) {
                mBrushesCount 	= brushes.size();

                // Walking from last to first leaves the lowest-index brush that is not an eraser.
                // For [Eraser, Pen, Marker] it takes Marker, then Pen, then skips Eraser, and ends
                // on Pen.
                for (int i = brushes.size() - 1; i >= 0; i--) {
                    DLBrush brush = brushes.get(i);
                    if (brush.getBrushType() != DLBrushType.Eraser && brush.getBrushType() != DLBrushType.MagicEraser)
                        mSelectedBrush = brush;
                }

                int 		offset		=	getResources().getDimensionPixelOffset(R.dimen.selected_brush_offset);

                mBrushesAdapter 		= new BrushesAdapter(this, brushes, offset);
                mRecyclerViewBrushes	.setAdapter(mBrushesAdapter);
            } else if (mSelectedBrush == null) {
                // When the list is unchanged and nothing is selected, the brush at index 2 is
                // used.
                mSelectedBrush = mMelnorixView.getBrushes().get(2);
            }



            // Pushes the choice to both the canvas and the strip's highlight.
            if (mSelectedBrush != null)
                setBrush(mSelectedBrush);

        } else {
            // When the canvas is missing or detached, the brushes are left alone and only a toast
            // appears.
            Toast.makeText(this, "NPE EEEEE", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCanvasInitBegan(MelnorixView view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The result stays cancelled unless saveAndExit succeeds.
        setResult(RESULT_CANCELED);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editor);

        mMelnorixView			=	(MelnorixView) 		findViewById(R.id.doodleLyView);
        mRecyclerViewBrushes	=	(RecyclerView) 		findViewById(R.id.recycleView_brushes);
        mButtonUndo				= 	findViewById(R.id.imageButton_undo);
        mButtonRedo				= 	findViewById(R.id.imageButton_redo);
        mToolbar				=	(Toolbar)			findViewById(R.id.the_toolbar);

        setSupportActionBar(mToolbar);
        // Navigation goes through onBackPressed, so it gets the same unsaved-drawing prompt.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mRecyclerViewBrushes	.setHasFixedSize(true);

        mLayoutManagerBrushes	=	new LinearLayoutManager(this);
        mLayoutManagerBrushes	.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerViewBrushes	.setLayoutManager(mLayoutManagerBrushes);

        if (mBrushesAdapter != null) {
            mRecyclerViewBrushes.setAdapter(mBrushesAdapter);
        }

        mMelnorixView			.setDLCanvasEventsListener(this);

        final Intent 	intent  = getIntent();

        // Image sources are tried in order: a data Uri, then a bitmap under "data", then a key
        // into mBitmapPipe.
        if (intent.getData() != null) {
            try {
                mMelnorixView.setBackgroundImage(intent.getData());
            } catch (Exception e) {
                z.a(e);
                Toast.makeText(this, "Failed to open stream", Toast.LENGTH_LONG).show();
            }
        } else if (intent.hasExtra(EXTRAS_DATA)) {
            mImage 	= (Bitmap) intent.getExtras().get(EXTRAS_DATA);
            mMelnorixView.setBackgroundImage(mImage);
        } else if (intent.hasExtra(EXTRAS_DATA_SPARSE_KEY)) {
            int 	key 	= intent.getExtras().getInt(EXTRAS_DATA_SPARSE_KEY, -1);
            // A missing key gives -1 and is skipped. A found bitmap is removed from the pipe once
            // the canvas has it, which frees its key.
            if (key >= 0 && (mImage = mBitmapPipe.get(key)) != null) {
                mMelnorixView.setBackgroundImage(mImage);
                mBitmapPipe.remove(key);
            }
        }

        if (intent != null) {
            if (intent.hasExtra(EXTRA_IMAGE_TRANSITION)) {
                ViewCompat.setTransitionName(mMelnorixView, EXTRA_IMAGE_TRANSITION);
            }

            // A square canvas takes precedence over bond paper when both are set; if neither is
            // set, the canvas keeps its own size.
            boolean     useSquareCanvas = intent.getBooleanExtra(EXTRA_SQUARE_CANVAS, false);

            if (useSquareCanvas) {
                mMelnorixView.setCanvasSize(CanvasSize.SQUARE);
            } else {
                boolean useBondPaper = intent.getBooleanExtra(EXTRA_EMPTY_BOND_PAPER, false);
                if (useBondPaper) {
                    mMelnorixView.setCanvasSize(CanvasSize.BOND_PAPER);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.editor, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mImage is the bitmap this activity took from its intent or from the pipe, so it is
        // recycled here.
        if (mImage != null && !mImage.isRecycled())
            mImage.recycle();
    }

    /**
     * A hook for subclasses, called after a successful gallery write. close is false when called
     * from save and true when called from saveAndExit.
     */
    protected void onDoodleSaved(Uri uri, String type, boolean close) {}

    @Override
    public void onDrawingHistoryChanged(boolean backAvailable, boolean nextAvailable) {
        // Drives both buttons and, through the undo button, the back-press prompt.
        mButtonUndo.setEnabled(backAvailable);
        mButtonRedo.setEnabled(nextAvailable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        if (item.getItemId() == R.id.action_save) {
            saveAndExit();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The canvas follows the activity's pause and resume.
        mMelnorixView.onPause();
    }

    public void onRedoClick(View v) {
        mMelnorixView.redo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mMelnorixView.onResume();
    }

    public void onUndoClick(View v) {
        mMelnorixView.undo();
    }

    protected void save() {
        mIsSaving 			= true;
        CoverView 		lay	= (CoverView) findViewById(R.id.view_loadingCover);
        lay.show();
        findViewById(R.id.progressBar_loading).setVisibility(View.VISIBLE);
        // The render is queued on the canvas view rather than run inside this call.
        mMelnorixView.post(new Runnable() {
            @Override
            public void run() {
                mMelnorixView.renderFullCanvas(new DLRenderToImageListener() {
                    @Override
                    public void onImageRendered(Bitmap image) {
                        try {
                            Uri 	uri	= Utils.saveImageToGallery(EditorActivity.this, image);

                            onDoodleSaved(uri, Utils.DEFAULT_IMAGE_MIME_TYPE, false);

                        } catch (Exception e) {
                            e.printStackTrace();

                            Toast.makeText(EditorActivity.this, R.string.toast_unable_to_save_image, Toast.LENGTH_LONG).show();
                        } finally {
                            // This runs whether the gallery write worked or failed, so the cover
                            // comes off and the editor stays open either way.
                            findViewById(R.id.progressBar_loading).setVisibility(View.GONE);
                            ((CoverView) findViewById(R.id.view_loadingCover)).hide();
                        }

                        // Cleared only once the render callback has run.
                        mIsSaving = false;
                    }
                });
            }
        });
    }

    protected void saveAndExit() {
        mIsSaving 			= true;
        CoverView 		lay	= (CoverView) findViewById(R.id.view_loadingCover);
        lay.show();
        findViewById(R.id.progressBar_loading).setVisibility(View.VISIBLE);
        mMelnorixView.renderFullCanvas(new DLRenderToImageListener() {
            @Override
            public void onImageRendered(Bitmap image) {
                try {
                    Uri	uri	= Utils.saveImageToGallery(EditorActivity.this, image);

                    Intent intent;

                    // The launching intent is reused as the result, so its extras go back to the
                    // caller along with the saved image's Uri and type.
                    if (getIntent() != null) {
                        intent	= getIntent();
                    } else {
                        intent	= new Intent();
                    }

                    intent.setDataAndType(uri, Utils.DEFAULT_IMAGE_MIME_TYPE);
                    onDoodleSaved(uri, Utils.DEFAULT_IMAGE_MIME_TYPE, true);
                    setResult(RESULT_OK, intent);

                    // On success the cover stays up, since the activity is finishing.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(EditorActivity.this, R.string.toast_unable_to_save_image, Toast.LENGTH_LONG).show();
                    // The editor stays open, so the cover comes off as after a failed save().
                    findViewById(R.id.progressBar_loading).setVisibility(View.GONE);
                    ((CoverView) findViewById(R.id.view_loadingCover)).hide();
                }

                mIsSaving = false;
            }
        });
    }
}
