/*
 * Runs the main screen: a grid of saved doodles, a floating add menu that starts a doodle from a
 * blank canvas, a picked photo, a camera shot or an in-place drawing view, and a selection mode
 * for deleting or sharing doodles. Results from the editor, camera, picker, gallery and share
 * screens come back through onActivityResult, keyed by the REQUEST_ constants, which opens the
 * editor, inserts a grid item or refreshes the grid. Two action modes share the mActionMode field,
 * the drawing mode from onAddClicked and the selection mode from onSelectItem, and each starts
 * only while the field is null. onSupportActionModeFinished clears the field and restores the
 * colours that startSupportActionMode switched. mSpans is computed from the screen width and read
 * by the grid's item decoration.
 */
package com.melnorix.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.z;
import com.facebook.appevents.AppEventsLogger;
import com.github.clans.fab.FloatingActionMenu;
import com.melnorix.app.adapters.DoodlesAdapter;
import com.melnorix.app.views.MelnorixView;
import com.melnorix.sdk.EditorActivity;
import com.melnorix.sdk.listeners.DLRenderToImageListener;
import com.melnorix.sdk.utils.Utils;
import com.melnorix.sdk.views.CoverView;

import java.io.File;

public class MainActivity extends AppCompatActivity implements DoodlesAdapter.DoodleAdapterListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them, so each
     * must stay distinct.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_DRAW_DOODLE = 2;
    private static final int REQUEST_SHARE = 3;
    private static final int REQUEST_DOODLES_GALLERY = 4;
    private static final int REQUEST_IMAGE_CAPTURE = 5;
    /**
     * Minimum vertical scroll in pixels before the scroll listener hides or shows the menu button;
     * smaller moves are ignored.
     */
    private static final int ScrollOffset = 4;

    /**
     * Current column count, always set together with the layout manager's span count so the item
     * decoration's edge math matches the real layout.
     */
    int mSpans;
    private GridLayoutManager mGridLayoutManagerDoodles;
    private View mStatusBarBackground;
    private View mLayoutIntro;
    private ViewGroup mLayoutRoot;
    CoverView mCoverView;
    FloatingActionMenu mButtonMenu;
    RecyclerView mRecycleViewDoodles;
    MelnorixView mMelnorixView;
    Toolbar mToolbar;
    Menu mOptionsMenu;
    DoodlesAdapter mDoodlesAdapter;
    /**
     * The active action mode, either drawing or selection, or null when none is running;
     * onAddClicked and onSelectItem check it so a second mode is never started.
     */
    ActionMode mActionMode;

    // Number of grid columns that fit the screen width, between 1 and 5.
    private int calcSpans() {
        Resources resources = getResources();
        int widthRecycleView = resources.getDisplayMetrics().widthPixels;
        int sizeDoodle = resources.getDimensionPixelSize(R.dimen.doodle_size);
        int spacing = resources.getDimensionPixelOffset(R.dimen.recycle_view_padding);
        // Example: width 1080, doodle size 200 and padding 16 give floor(1064 / 216) = 4 columns;
        // one spacing is subtracted first to cover the extra gap after the last column.
        int spans = (int) (Math.floor((double) (widthRecycleView - spacing) / (sizeDoodle + spacing)));
        return Math.min(Math.max(spans, 1), 5);
    }

    /**
     * Renders the drawing view to a bitmap through a callback, writes it to the gallery, adds it
     * to the grid, closes the drawing mode and opens the saved image. On any exception it logs and
     * shows a toast, and the mode stays open.
     */
    final void saveDoodle() {
        mMelnorixView.renderImage(new DLRenderToImageListener() {
            @Override
            public void onImageRendered(Bitmap bitmap) {
                try {
                    Uri uri = Utils.saveImageToGallery(MainActivity.this, bitmap);
                    // Reports an insert at position 0, the first grid cell, then scrolls up 240
                    // pixels so the new doodle comes into view.
                    mDoodlesAdapter.insertedItem(0);
                    mRecycleViewDoodles.scrollBy(0, -240);
                    // Finishing the mode runs onDestroyActionMode, which closes the drawing view
                    // and drops its reference.
                    mActionMode.finish();
                    DoodleViewActivity.launch(MainActivity.this, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, R.string.saving_error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Uses the mode it is given rather than the field, because onCreateActionMode calls it before
     * startSupportActionMode has returned and the field is assigned.
     */
    final void updateSelectActionModeTItle(ActionMode mActionMode) {
        int selectionSize = mDoodlesAdapter.getSelectionSize();
        // With no items selected the mode ends, which clears the selection and shows the menu
        // button again.
        if (selectionSize == 0) {
            mActionMode.finish();
        } else {
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            mActionMode.setTitle(getResources().getQuantityString(R.plurals.x_selected, selectionSize, selectionSize));
        }
    }

    /**
     * Converts the theme's actionBarSize attribute to pixels; returns 0 if the attribute does not
     * resolve.
     */
    public int getActionBarHeight() {
        int ACTION_BAR_HEIGHT = 0;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            ACTION_BAR_HEIGHT = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        return ACTION_BAR_HEIGHT;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, so the result then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // A picked or captured photo opens the editor on that image; the editor's result returns
        // as REQUEST_DRAW_DOODLE.
        if ((requestCode == REQUEST_IMAGE || requestCode == REQUEST_IMAGE_CAPTURE) && resultCode == RESULT_OK) {
            App.sendEvent("UX", "New Doodle", requestCode == REQUEST_IMAGE ? "Library" : "Camera");

            Intent drawDoodleIntent = new Intent(this, EditorActivity.class);

            // The camera writes to the fixed file named in onTakePhotoClick. It is used only if it
            // exists; otherwise the editor opens with no data. deleteOnExit only marks it for
            // removal when the VM exits.
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File providerFile = new File(dir, "melnorix_camera_photo.jpg");
                if (providerFile.exists()) {
                    drawDoodleIntent.setData(Uri.fromFile(providerFile));
                    providerFile.deleteOnExit();
                }
            } else {
                // For a picked image, the picker's extras, URI and MIME type are passed on to the
                // editor.
                drawDoodleIntent.putExtras(data);
                drawDoodleIntent.setDataAndType(data.getData(), data.getType());
            }
            startActivityForResult(drawDoodleIntent, REQUEST_DRAW_DOODLE);

            App.sendScreenView("Melnorix Editor");
        } else if (requestCode == REQUEST_DRAW_DOODLE && resultCode == RESULT_OK) {
            mDoodlesAdapter.insertedItem(0);
            mRecycleViewDoodles.scrollBy(0, -240);
            DoodleViewActivity.launch(this, data.getData());
        } else if (requestCode == REQUEST_DOODLES_GALLERY && resultCode == RESULT_OK) {
            // The gallery screen may have changed the set of doodles, so the adapter reloads.
            mDoodlesAdapter.refresh();
        } else if (requestCode == REQUEST_SHARE) {
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }
    }

    /**
     * Starts the drawing mode with an overlay drawing view. If any action mode is already active,
     * the tap only closes the menu.
     */
    public void onAddClicked(View view) {
        mButtonMenu.close(true);

        if (mActionMode == null) {
            // In this mode the create action saves the drawing, and ending the mode closes and
            // drops the drawing view.
            mActionMode = startSupportActionMode(new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    mode.getMenuInflater().inflate(R.menu.melnorix_actions, menu);
                    mode.setTitle(R.string.new_doodle);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    boolean result = false;
                    switch (item.getItemId()) {
                        case R.id.action_create:
                            saveDoodle();
                            result = true;
                            break;
                    }
                    return result;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    mMelnorixView.close();
                    mMelnorixView = null;
                    // Returns the menu button to the place it had before the drawing offset.
                    mButtonMenu.animate().translationY(0);
                }
            });

            // onDestroyActionMode nulls mMelnorixView. That makes this the normal path after the
            // first session, and show() only runs if a view is still attached.
            if (mMelnorixView == null) {
                // The Runnable lets the drawing view start the same save as the create action.
                mLayoutRoot.addView(mMelnorixView = new MelnorixView(this, mActionMode, new Runnable() {
                    @Override
                    public void run() {
                        saveDoodle();
                    }
                }));
            } else {
                mMelnorixView.show(mActionMode);
            }
            int melnorixViewOffset = getResources().getDimensionPixelSize(R.dimen.melnorix_view_offset);
            // The menu button moves up by the melnorix offset while drawing. onDestroyActionMode
            // moves it back to 0.
            mButtonMenu.animate().translationY(-melnorixViewOffset);
        }
    }

    @Override
    public void onBackPressed() {
        if (mButtonMenu.isOpened()) {
            mButtonMenu.close(true);
        } else {
            super.onBackPressed();
        }
    }

    public void onBlankCanvasClick(View view) {
        mButtonMenu.close(true);
        App.sendEvent("UX", "New Doodle", "Blank Canvas");

        Intent drawDoodleIntent = new Intent(this, EditorActivity.class);
        drawDoodleIntent.putExtra(EditorActivity.EXTRA_EMPTY_BOND_PAPER, true);
        startActivityForResult(drawDoodleIntent, REQUEST_DRAW_DOODLE);

        App.sendScreenView("Melnorix Editor");
    }

    public void onChoosePhotoClick(View view) {
        mButtonMenu.close(true);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), REQUEST_IMAGE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes columns for the new width; invalidateItemDecorations makes the edge offsets
        // be recomputed with the new mSpans.
        mGridLayoutManagerDoodles.setSpanCount(mSpans = calcSpans());
        mRecycleViewDoodles.invalidateItemDecorations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        z.a(getApplicationContext(), "YOUR_APP_ID");
        setContentView(R.layout.activity_main);

        mLayoutRoot = (ViewGroup) findViewById(R.id.layout_root);
        mButtonMenu = (FloatingActionMenu) findViewById(R.id.menu_add);
        mRecycleViewDoodles = (RecyclerView) findViewById(R.id.recycle_view);
        mLayoutIntro = findViewById(R.id.layout_intro);
        mCoverView = (CoverView) findViewById(R.id.main_content);
        mStatusBarBackground = findViewById(R.id.status_bar_bg);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // An empty title leaves only the logo in the toolbar.
        mToolbar.setTitle("");
        mToolbar.setLogo(R.drawable.ic_launcher);
        setSupportActionBar(mToolbar);

        mRecycleViewDoodles.setHasFixedSize(true);
        mGridLayoutManagerDoodles = new GridLayoutManager(this, mSpans = calcSpans());
        mRecycleViewDoodles.setLayoutManager(mGridLayoutManagerDoodles);
        // The activity serves as both the context and the listener for the adapter's click, select
        // and load callbacks.
        mRecycleViewDoodles.setAdapter(mDoodlesAdapter = new DoodlesAdapter(this, this));

        mRecycleViewDoodles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down hides the button. Scrolling up shows it only when no action mode
                // is active, because both modes keep it hidden or moved.
                if (Math.abs(dy) > ScrollOffset) {
                    if (dy > 0) {
                        mButtonMenu.hideMenuButton(true);
                    } else {
                        if (mActionMode == null) {
                            mButtonMenu.showMenuButton(true);
                        }
                    }
                }
            }
        });

        // Items on the grid edges get the outside spacing; the image's own padding is subtracted.
        mRecycleViewDoodles.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int mSpacing = getResources().getDimensionPixelOffset(R.dimen.doodle_spacing);
            private int mSpacingOutside = getResources().getDimensionPixelOffset(R.dimen.recycle_view_padding);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int itemPosition = parent.getChildAdapterPosition(view);
                int totalItems = parent.getAdapter().getItemCount();
                // Example with 10 items and 4 columns: itemsLastRow = 9 % 4 + 1 = 2. Item 8 has 2
                // remaining, so it gets the outside bottom; item 7 has 3, so it gets the inner
                // spacing. With 8 items, all of 4 to 7 qualify.
                int itemsLastRow = ((totalItems - 1) % mSpans) + 1;
                int itemsRemaining = totalItems - itemPosition;

                // The column is position % mSpans: column 0 gets the outside left and the last
                // column the outside right. Positions below mSpans are the first row and get the
                // outside top.
                int left = (itemPosition % mSpans) == 0 ? mSpacingOutside : mSpacing;
                int top = (itemPosition < mSpans) ? mSpacingOutside : mSpacing;
                int right = (itemPosition % mSpans) == (mSpans - 1) ? mSpacingOutside : mSpacing;
                int bottom = (itemsLastRow >= itemsRemaining) ? mSpacingOutside : mSpacing;

                View doodleImage = view.findViewById(R.id.image_button);
                int transparentPaddingLeft = doodleImage.getPaddingLeft();
                int transparentPaddingTop = doodleImage.getPaddingTop();
                int transparentPaddingRight = doodleImage.getPaddingRight();
                int transparentPaddingBottom = doodleImage.getPaddingBottom();

                // The image's own padding is taken off so the visible edges land on the spacing;
                // for example, spacing 8 with image padding 4 gives a view padding of 4.
                view.setPadding(left - transparentPaddingLeft,
                        top - transparentPaddingTop,
                        right - transparentPaddingRight,
                        bottom - transparentPaddingBottom);
            }
        });

        findViewById(R.id.menu_blank_canvas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBlankCanvasClick(v);
            }
        });
        findViewById(R.id.menu_choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoosePhotoClick(v);
            }
        });
        findViewById(R.id.menu_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTakePhotoClick(v);
            }
        });
        // Set here like the others, so the item's label takes the tap too.
        findViewById(R.id.menu_new_doodle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClicked(v);
            }
        });

        // Opening the menu fades in the cover. On Lollipop and later it also dims the toolbar and,
        // after 200 ms, disables the main menu group; closing the menu reverses this.
        mButtonMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(final boolean opened) {
                mCoverView.animate().alpha(opened ? 1 : 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mToolbar.animate().alpha(opened ? 0.2f : 1);
                    mToolbar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mOptionsMenu.setGroupEnabled(R.id.group_main, !opened);
                        }
                    }, 200);
                }
            }
        });

        // KitKat only: the status bar is made translucent and the status_bar_bg view is sized to
        // the status bar height so it fills the area beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mStatusBarBackground.getLayoutParams().height = getStatusBarHeight();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Kept so the menu toggle listener can enable or disable the main group later.
        mOptionsMenu = menu;
        inflater.inflate(R.menu.melnorix_main_menu, menu);
        return true;
    }

    @Override
    public boolean onDoodleClicked(View v, int position, String id, String path) {
        // While an action mode is active, a tap toggles the item's selection and returns true.
        // Otherwise it opens the gallery, and its result triggers a refresh.
        if (mActionMode != null) {
            mDoodlesAdapter.toggleSelection(position);
            updateSelectActionModeTItle(mActionMode);
            return true;
        } else {
            DoodlesGalleryActivity.launch(this, v, position, REQUEST_DOODLES_GALLERY);
        }
        return false;
    }

    @Override
    public void onDoodlesLoaded(Cursor cursor) {
        // An empty doodle list shows the intro layout with the welcome text parsed as HTML.
        if (cursor.getCount() == 0) {
            mLayoutIntro.setVisibility(View.VISIBLE);
            String welcome = getString(R.string.welcome_message);
            ((TextView) findViewById(R.id.welcome_text_view)).setText(Html.fromHtml(welcome));

        } else {
            mLayoutIntro.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (mButtonMenu.isOpened()) {
            return true;
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings opens the system input method settings, and feedback opens an email chooser
        // with a preset subject; both still fall through to super.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        } else if (item.getItemId() == R.id.action_feedback) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "feedback@app.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, getString(R.string.feedback_email_chooser_title)));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activateApp in onResume, so the app-events logger sees each pause and resume.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        // Clears the fullscreen flag before resuming so the main screen shows the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onResume();
        AppEventsLogger.activateApp(this);
        App.sendScreenView("Main Screen");
    }

    /**
     * The first selected item starts the selection mode; once a mode is active, the method only
     * refreshes the title and returns false.
     */
    @Override
    public boolean onSelectItem(int position, String id, String path) {
        if (mActionMode != null) {
            updateSelectActionModeTItle(mActionMode);
            return false;
        }
        // post defers hiding the button to a later turn of the UI thread's message loop.
        mButtonMenu.post(new Runnable() {
            @Override
            public void run() {
                mButtonMenu.hideMenuButton(true);
            }
        });
        mActionMode = startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_doodles, menu);
                // Passes mode because mActionMode is still unset while this callback runs.
                updateSelectActionModeTItle(mode);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returns false because the menu is never changed after creation.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                boolean result = true;
                int itemId = item.getItemId();

                if (itemId == R.id.action_delete) {
                    // Delete asks for confirmation with a plural message built from the count;
                    // confirming deletes the selection and ends the mode.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogStyle);
                    int selectionSize = mDoodlesAdapter.getSelectionSize();
                    alertDialog.setMessage(getResources().getQuantityString(R.plurals.are_you_sure_you_want_to_delete, selectionSize, selectionSize));
                    alertDialog.setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mDoodlesAdapter.deleteSelectedDoodles();
                                    mActionMode.finish();
                                }
                            });
                    alertDialog.show();

                } else if (itemId == R.id.action_send) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    // Shares every selected URI in one ACTION_SEND_MULTIPLE intent; returning from
                    // it as REQUEST_SHARE ends the mode.
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mDoodlesAdapter.getSelectedUris());
                    sendIntent.setType(Utils.DEFAULT_IMAGE_MIME_TYPE);
                    startActivityForResult(Intent.createChooser(sendIntent, getResources().getText(R.string.message_share_doodle_to)), REQUEST_SHARE);

                } else {
                    result = false;
                }
                return result;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // However the mode ends, the selection is cleared and the menu button shown again.
                mDoodlesAdapter.clearSelection();
                mButtonMenu.showMenuButton(true);
            }
        });
        return true;
    }

    @Override
    public void onSupportActionModeFinished(ActionMode actionMode) {
        super.onSupportActionModeFinished(actionMode);
        mActionMode = null;
        mStatusBarBackground.setBackgroundResource(R.color.colorPrimaryDark);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        mToolbar.setTitleTextColor(getResources().getColor(R.color.color_app_text_selected));
    }

    /**
     * Ends whichever action mode is active; does nothing otherwise.
     */
    public void onSwitchKeyboardClick(View view) {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    public void onTakePhotoClick(View view) {
        mButtonMenu.close(true);

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Runs only if some app can handle the capture intent; the photo goes to a fixed file in
        // the public Pictures directory, which onActivityResult reads back.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                Uri uri = Uri.fromFile(new File(dir, "melnorix_camera_photo.jpg"));
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        mStatusBarBackground.setBackgroundResource(R.color.colorPrimary);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.color_white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        return super.startSupportActionMode(callback);
    }
}
