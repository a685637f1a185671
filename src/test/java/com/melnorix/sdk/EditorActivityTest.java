/*
 * Drives the editor activity end to end under Robolectric, against a stub media store provider
 * that is registered before each test. Helpers start the activity and run the main looper, feed
 * synthetic touch strokes to the canvas view, and tap Save. After saving, they follow the result
 * Uri through the media store to the written JPEG, which is decoded and checked pixel by pixel.
 * The tests cover bond paper, photos turned by the media store's orientation or by EXIF, a bitmap
 * handed in through launch, the brush strip with undo and redo, canvas sizing, a failed save, and
 * the back button's discard dialog.
 */
package com.melnorix.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnorix.sdk.canvas.DLBrush;
import com.melnorix.sdk.utils.Utils;
import com.melnorix.sdk.views.MelnorixView;
import com.melnorix.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /**
     * Each test gets this provider under the media store authority, so the editor's saves and the
     * helpers' queries both land in it.
     */
    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Runs main-looper work scheduled within the next second, so posted tasks and short delays
     * finish before the next assertion; every helper that causes UI work ends with it.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); }

    static Intent editor() { return new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class); }

    static EditorActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume and lays out its views, so
        // the canvas already has the size that stroke() scales by.
        EditorActivity a = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
        return a;
    }

    static MelnorixView canvas(Activity a) { return a.findViewById(R.id.doodleLyView); }

    /** A one-finger stroke from (fx0, fy0) to (fx1, fy1), given as fractions of the view's size. */
    static void stroke(View v, float fx0, float fy0, float fx1, float fy1) {
        // Every event shares this down time, and each event's own time moves 10 ms further per
        // step.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            // Twelve events: i=0 is DOWN, i=1..10 are MOVE and i=11 is UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // f runs 0, .1, ... 1 and stays at 1 for the UP, so the finger lifts where the last
            // move ended; e.g. on a 400-wide view with fx0=.3 and fx1=.7, i=5 gives x =
            // 400*(.3+.4*.5) = 200.
            float f = Math.min(i, 10) / 10f;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action,
                    v.getWidth() * (fx0 + (fx1 - fx0) * f), v.getHeight() * (fy0 + (fy1 - fy0) * f), 0);
            v.dispatchTouchEvent(e);
            // Events from MotionEvent.obtain come from a pool, so each one goes back to it once
            // dispatched.
            e.recycle();
        }
        idle();
    }

    /** Taps Save in the toolbar; the editor must return RESULT_OK with a media store Uri whose file is returned. */
    static File saveAndExit(EditorActivity a) {
        Toolbar toolbar = a.findViewById(R.id.the_toolbar);
        // performIdentifierAction returns true only when an item with this id handled the tap.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_save, 0));
        idle();
        // Finishing with RESULT_OK shows that the save completed and closed the editor; the result
        // intent carries the saved row's Uri and its JPEG type.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Uri uri = shadowOf(a).getResultIntent().getData();
        assertEquals("image/jpeg", shadowOf(a).getResultIntent().getType());
        // The DATA column holds the file path that the stub store recorded for the saved row.
        try (Cursor c = a.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            File file = new File(c.getString(0));
            // The file must sit directly in the named subfolder of the public Pictures directory.
            assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Melnorix"),
                    file.getParentFile());
            return file;
        }
    }

    /** The toolbar's back (navigation) button, which shows an icon. */
    public static View backButton(Activity a) {
        Toolbar toolbar = a.findViewById(R.id.the_toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // Returns the toolbar's first ImageButton child, taken to be the navigation button, and
        // fails when there is none.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        throw new AssertionError("no back button");
    }

    static Bitmap decode(File f) { return BitmapFactory.decodeFile(f.getAbsolutePath()); }

    /**
     * A pixel counts as dark when its three channels sum to below 300 out of 765, so white (765)
     * and pure green (255) don't count, while black (0) does.
     */
    static boolean dark(int c) { return Color.red(c) + Color.green(c) + Color.blue(c) < 300; }

    /** How many dark pixels lie in the part [fx0, fx1) x [fy0, fy1) of the image (fractions). */
    static int darkIn(Bitmap b, float fx0, float fy0, float fx1, float fy1) {
        int n = 0;
        // Bounds are cut to ints and the upper one is excluded; e.g. on a 300-wide image, fx0=.55
        // and fx1=1 scan x from 165 through 299.
        for (int y = (int) (b.getHeight() * fy0); y < (int) (b.getHeight() * fy1); y++)
            for (int x = (int) (b.getWidth() * fx0); x < (int) (b.getWidth() * fx1); x++)
                if (dark(b.getPixel(x, y))) n++;
        return n;
    }

    /** The brush strip's one raised brush (its image is lifted less than the others'). */
    static DLBrush raised(RecyclerView strip) {
        DLBrush found = null;
        float min = Float.MAX_VALUE;
        int atMin = 0;
        // Only children present in the strip are scanned, so the raised brush must be on screen.
        for (int i = 0; i < strip.getChildCount(); i++) {
            float t = strip.getChildAt(i).findViewById(R.id.imageButton).getTranslationY();
            // A new minimum resets the tie count to 0 before the next line counts it, so atMin
            // ends as the number of children at the lowest lift; each item's tag is expected to
            // hold its brush.
            if (t < min) { min = t; atMin = 0; found = (DLBrush) strip.getChildAt(i).getTag(); }
            if (t == min) atMin++;
        }
        // Fails when no child, or more than one, shares the lowest translationY.
        assertEquals(1, atMin);
        return found;
    }

    @Test
    public void newDoodleOnBondPaperIsSavedToTheGallery() {
        EditorActivity a = start(editor().putExtra("EMPTY_BOND_PAPER", true));
        // A diagonal from 30%,20% to 70%,80% of the view.
        stroke(canvas(a), .3f, .2f, .7f, .8f);

        File file = saveAndExit(a);
        Bitmap saved = decode(file);
        // The paper's 3:4 page, drawn on from top left to bottom right, upright.
        assertEquals(0.75, saved.getWidth() / (double) saved.getHeight(), 0.01);
        // The corner's blue channel must be within 6 of 0xF5, which allows for JPEG loss on the
        // paper's light colour.
        assertEquals(0xF5, Color.blue(saved.getPixel(2, 2)), 6);
        // The line marks the top-left and bottom-right areas, while the other two corners, kept
        // clear of the .45 to .55 band around the centre, stay unmarked; that rules out a mirrored
        // or turned save.
        assertTrue(darkIn(saved, 0, 0, .45f, .45f) > 0 && darkIn(saved, .55f, .55f, 1, 1) > 0);
        assertEquals(0, darkIn(saved, .55f, 0, 1, .45f) + darkIn(saved, 0, .55f, .45f, 1));
        // The editor's own listing cursor must give the new file first, with its path in column 1.
        try (Cursor c = Utils.createMelnorixImagesCursor(a)) {
            assertTrue(c.moveToFirst());
            assertEquals(file.getAbsolutePath(), c.getString(1));
        }
    }

    /** A 200x100 photo stored sideways: the left half red, the right half blue. */
    static File sidewaysPhoto(File file) throws Exception {
        // Stored landscape: 200 wide and 100 high.
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // Colours x from 0 to 99, the left half, red.
        for (int x = 0; x < 100; x++) for (int y = 0; y < 100; y++) b.setPixel(x, y, Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 shifts colours a little, hence the loose thresholds in
            // assertUpright.
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Upright, the photo is 100x200 with red on top and blue below. */
    static void assertUpright(Bitmap saved) {
        // A quarter turn swaps the sides, so 200x100 becomes 100x200.
        assertEquals(100, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // A clockwise quarter turn moves the red left half to the top; the opposite turn would put
        // it at the bottom, so these checks also tell the direction of the turn.
        assertTrue(Color.red(saved.getPixel(50, 40)) > 200 && Color.blue(saved.getPixel(50, 40)) < 60);
        assertTrue(Color.blue(saved.getPixel(50, 160)) > 200 && Color.red(saved.getPixel(50, 160)) < 60);
    }

    @Test
    public void newDoodleOverALibraryPhotoIsSavedUpright() throws Exception {
        // The picker hands back the media store's Uri of a photo that the store says is turned 90 degrees.
        File photo = sidewaysPhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "p.jpg"));
        // A row carrying the photo's path and an orientation of 90; the content Uri it returns is
        // handed to the editor the way a gallery pick would be.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        row.put(MediaStore.Images.Media.ORIENTATION, 90);
        Uri picked = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        // Both data and the JPEG MIME type are set on the intent.
        EditorActivity a = start(editor().setDataAndType(picked, "image/jpeg"));

        assertUpright(decode(saveAndExit(a)));
    }

    @Test
    public void newDoodleOverACameraPhotoIsSavedUpright() throws Exception {
        // The photo is opened as a plain file Uri with no media store row, so only its EXIF tag
        // can report the turn.
        File photo = sidewaysPhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "melnorix_camera_photo.jpg"));
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // saveAttributes rewrites the file with the new orientation tag.
        exif.saveAttributes();

        EditorActivity a = start(editor().setData(Uri.fromFile(photo)));

        assertUpright(decode(saveAndExit(a)));
    }

    @Test
    public void editorLaunchedWithABitmapDrawsUndoesAndSaves() {
        // A plain parent activity, with a view for launch to start from.
        Activity parent = Robolectric.setupActivity(Activity.class);
        View shown = new View(parent);
        parent.setContentView(shown);
        Bitmap image = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        EditorActivity.launch(parent, shown, image);
        // getNextStartedActivity gives the intent that launch started, which start() then drives
        // in place of the system.
        EditorActivity a = start(shadowOf(parent).getNextStartedActivity());
        View undo = a.findViewById(R.id.imageButton_undo), redo = a.findViewById(R.id.imageButton_redo);

        // The strip holds the canvas's brushes; the first pen, not an eraser, is raised.
        RecyclerView strip = a.findViewById(R.id.recycleView_brushes);
        // The strip's adapter has one item per brush in the canvas's list.
        assertEquals(canvas(a).getBrushes().size(), strip.getAdapter().getItemCount());
        // The raised brush's type and colour name are joined by a space.
        assertEquals("Pencil 1", raised(strip).getBrushType() + " " + raised(strip).getColorName());
        // Scrolling binds item 26 to a child view, since findViewWithTag and raised() only see
        // children that are present.
        strip.scrollToPosition(26);
        idle();
        // Item views are tagged with their brush, so the view for brush 26 is found through that
        // tag.
        View marker = strip.findViewWithTag(canvas(a).getBrushes().get(26));
        // Clicking the item's image button selects it; the test expects brush 26 to be the black
        // PermanentMarker.
        marker.findViewById(R.id.imageButton).performClick();
        idle();
        assertEquals("PermanentMarker black", raised(strip).getBrushType() + " " + raised(strip).getColorName());

        // With no history yet, both buttons start disabled.
        assertFalse(undo.isEnabled() || redo.isEnabled());
        stroke(canvas(a), .1f, .5f, .9f, .5f);
        // One stroke enables undo and leaves redo disabled; the undo and redo clicks that follow
        // swap the two states each time.
        assertTrue(undo.isEnabled() && !redo.isEnabled());
        undo.performClick();
        idle();
        assertTrue(!undo.isEnabled() && redo.isEnabled());
        redo.performClick();
        idle();
        assertTrue(undo.isEnabled() && !redo.isEnabled());

        // Because there is history, back raises a discard dialog instead of finishing.
        a.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have an unsaved drawing. Discard it?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the dialog and keeps the editor open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());

        // The handed-in picture is the canvas, with the marker's thick line across its middle.
        Bitmap saved = decode(saveAndExit(a));
        // The save keeps the handed-in bitmap's own 160x120 size.
        assertEquals(160, saved.getWidth());
        assertEquals(120, saved.getHeight());
        // (80,20) lies well above the line and keeps the green fill.
        assertTrue(Color.green(saved.getPixel(80, 20)) > 230 && Color.red(saved.getPixel(80, 20)) < 30);
        // Rows 57 and 63 sit three pixels either side of the middle row, 60, so both being dark
        // shows a line at least that thick across the centre.
        assertTrue(dark(saved.getPixel(80, 57)) && dark(saved.getPixel(30, 63)));
    }

    @Test
    public void bitmapExtraSquareCanvasAndAnUnreadablePicture() {
        Bitmap image = Bitmap.createBitmap(150, 90, Bitmap.Config.ARGB_8888);
        // The bitmap goes straight into the intent under EXTRAS_DATA, and the canvas takes its
        // size.
        MelnorixView withData = canvas(start(editor().putExtra(EditorActivity.EXTRAS_DATA, image)));
        assertEquals(150, withData.mCanvasWidth);
        assertEquals(90, withData.mCanvasHeight);

        // A square canvas wins over bond paper and takes the view's shorter side.
        MelnorixView square = canvas(start(editor().putExtra(EditorActivity.EXTRA_SQUARE_CANVAS, true).putExtra("EMPTY_BOND_PAPER", true)));
        assertEquals(Math.min(square.getWidth(), square.getHeight()), square.mCanvasWidth);
        assertEquals(square.mCanvasWidth, square.mCanvasHeight);

        // A file Uri pointing at a path that does not exist.
        MelnorixView blank = canvas(start(editor().setData(Uri.fromFile(new File("/no/such/photo.jpg")))));
        // The failure shows as a toast, and the canvas falls back to the view's own size.
        assertEquals("Failed to open stream", ShadowToast.getTextOfLatestToast());
        assertEquals(blank.getWidth(), blank.mCanvasWidth);
        assertEquals(blank.getHeight(), blank.mCanvasHeight);
        // A picture that doesn't decode, given to a canvas already drawing, leaves it drawing.
        blank.setBackgroundImage(new File("/no/such/photo.jpg"));
        idle();
        // mIsInitialised stays true after the failed decode.
        assertTrue(blank.mIsInitialised);
    }

    @Test
    public void aFailedSaveSaysSoAndLeavesTheEditorUsable() throws Exception {
        // a file where the Melnorix folder should be: the image can't be written
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Melnorix");
        folder.getParentFile().mkdirs();
        // A plain file is created at the folder's path, so no directory can be made there and
        // writing fails.
        assertTrue(folder.createNewFile());
        EditorActivity a = start(editor().putExtra("EMPTY_BOND_PAPER", true));
        Toolbar toolbar = a.findViewById(R.id.the_toolbar);
        // Save is tapped directly, since saveAndExit would fail its own checks on an editor that
        // stays open.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_save, 0));
        idle();
        assertEquals(a.getString(R.string.toast_unable_to_save_image), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The progress bar is hidden and the cover turned transparent again, so the loading state
        // is undone after the failure.
        assertEquals(View.GONE, a.findViewById(R.id.progressBar_loading).getVisibility());
        assertEquals(0f, a.findViewById(R.id.view_loadingCover).getAlpha(), 0.01);
    }

    @Test
    public void backClosesAtOnceWithoutHistoryAndAfterDiscard() {
        // A fresh editor with no strokes, so there is no history.
        EditorActivity untouched = start(editor().putExtra("EMPTY_BOND_PAPER", true));
        backButton(untouched).performClick();
        idle();
        // Back closes at once, with no dialog shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(untouched.isFinishing());

        EditorActivity drawn = start(editor().putExtra("EMPTY_BOND_PAPER", true));
        stroke(canvas(drawn), .3f, .3f, .6f, .6f);
        // After a stroke, back raises the dialog, and its positive button discards the drawing.
        drawn.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(drawn.isFinishing());
        // Discarding finishes the editor with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(drawn).getResultCode());
    }
}
