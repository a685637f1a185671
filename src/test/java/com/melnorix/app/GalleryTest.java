/*
 * Robolectric tests that drive the doodle gallery pager and the single-doodle viewer with
 * synthetic touches, judging each result by the colour the image views end up showing. Doodles go
 * into a stub media store registered before each test, and the helpers imported from
 * MainActivityTest save doodles, advance the looper and poll for images that load off the main
 * thread. Each gesture helper builds its events through event and ends with idle, so posted
 * callbacks and animations have run before a test asserts anything.
 */
package com.melnorix.app;

import static com.melnorix.app.MainActivityTest.*;
import static com.melnorix.sdk.EditorActivityTest.backButton;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorix.app.views.SwipeableViewPager;
import com.melnorix.stubs.MediaStoreProvider;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The doodle gallery, opened from the main screen, and the doodle viewer. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() {
        // Each test gets its own stub provider under the media store authority, so saved doodles
        // and later queries for their rows go to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The page the pager shows (once its scroll settles: the host never draws, so it doesn't). */
    static ImageView page(SwipeableViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Only the page at the current position starts at currentItem times the pager width,
            // e.g. item 1 of a 480 px wide pager starts at 480; the method returns null if no
            // child is laid out there yet.
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) return (ImageView) child;
        }
        return null;
    }

    /** A touch event with one pointer per x, y pair. */
    public static MotionEvent event(long down, long time, int action, float... xy) {
        // Values are read in x, y pairs, so a trailing odd value is dropped; pointer ids run 0 to
        // n-1, matching their array indices.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // After the coordinates come meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, time, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers on the view's middle row move from spread to spread2 apart. */
    static void pinch(View view, float spread, float spread2) {
        long t = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // Putting 1 in the pointer-index bits makes POINTER_DOWN and POINTER_UP refer to the
        // second finger, the one at index 1, rather than the first.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, cx - spread / 2, cy));
        view.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, cx - spread / 2, cy, cx + spread / 2, cy));
        for (int i = 1; i <= 5; i++) {
            // The spread grows in five equal steps 40 ms apart, e.g. 100 to 200 gives 120, 140,
            // 160, 180 and 200.
            float s = spread + (spread2 - spread) * i / 5;
            view.dispatchTouchEvent(event(t, t + 10 + 40 * i, MotionEvent.ACTION_MOVE, cx - s / 2, cy, cx + s / 2, cy));
        }
        // The second finger lifts first, then ACTION_UP ends the gesture with the first finger at
        // its final place.
        view.dispatchTouchEvent(event(t, t + 400, MotionEvent.ACTION_POINTER_UP | second, cx - spread2 / 2, cy, cx + spread2 / 2, cy));
        view.dispatchTouchEvent(event(t, t + 410, MotionEvent.ACTION_UP, cx - spread2 / 2, cy));
        idle();
    }

    /**
     * The gallery test reads this before and after a pinch to check that the zoom doubled.
     */
    static float scale(ImageView view) {
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        return m[Matrix.MSCALE_X];
    }

    static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, w = pager.getWidth();
        pager.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y));
        // Eight moves 10 ms apart take the finger from 90% to 10% of the width, e.g. 900 to 100 px
        // on a 1000 px pager, a quick leftward drag that turns to the next page.
        for (int i = 1; i <= 8; i++) pager.dispatchTouchEvent(event(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y));
        pager.dispatchTouchEvent(event(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y));
        idle();
    }

    static void tap(View view) {
        tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A one-finger tap at (x, y) of the view. */
    static void tapAt(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, x, y));
        // Down and up come 50 ms apart at the same point, which is far below the long-press
        // timeout.
        view.dispatchTouchEvent(event(t, t + 50, MotionEvent.ACTION_UP, x, y));
        idle();
    }

    @Test
    public void galleryOpensAtTheTappedDoodleSwipesZoomsDeletesAndShares() throws Exception {
        // The saves go red, then green, then blue, so blue is the newest and opens at position 0.
        Uri red = save(Color.RED), green = save(Color.GREEN), blue = save(Color.BLUE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        RecyclerView grid = main.findViewById(R.id.recycle_view);
        // Robolectric records the started intent but launches nothing, so the test builds the
        // gallery itself from that intent.
        cell(grid, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        DoodlesGalleryActivity gallery = Robolectric.buildActivity(DoodlesGalleryActivity.class, open).setup().get();
        idle();
        SwipeableViewPager pager = gallery.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        waitFor(() -> near(Color.BLUE, shown(page(pager))));
        // This is the fitted scale before any zoom; a pinch from 100 to 200 px apart must bring it
        // to twice this, within 0.1.
        float fit = scale(page(pager));
        pinch(pager, 100, 200);
        waitFor(() -> Math.abs(scale(page(pager)) - 2 * fit) < 0.1f);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> near(Color.GREEN, shown(page(pager))));
        View controls = gallery.findViewById(R.id.layout_controls);
        // The first tap goes full screen: the fullscreen UI flag is set, the controls are gone and
        // the toolbar alpha is 0. The second tap brings the controls back.
        tap(pager);
        assertNotEquals(0, gallery.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(0f, gallery.findViewById(R.id.the_toolbar).getAlpha(), 0.01);
        tap(pager);
        assertEquals(View.VISIBLE, controls.getVisibility());

        gallery.findViewById(R.id.imageButton_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this doodle?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Cancelling keeps all three doodles.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, pager.getAdapter().getCount());
        // The path is read before the delete, because after it the row is gone and fileUri returns
        // null.
        File greenFile = new File(fileUri(green).getPath());
        gallery.findViewById(R.id.imageButton_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertNull(fileUri(green));
        assertFalse(greenFile.exists());
        // With green gone from the middle, position 1 now holds red.
        waitFor(() -> near(Color.RED, shown(page(pager))));

        gallery.findViewById(R.id.imageButton_share).performClick();
        // The share button starts a chooser, and the ACTION_SEND it wraps carries red's file Uri
        // as the stream.
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(fileUri(red), share.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(backButton(gallery));
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Passing the gallery's result back to the main screen makes it reload its grid, which
        // then holds blue and red, newest first.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        waitFor(() -> near(Color.BLUE, shown(cell(grid, 0))) && near(Color.RED, shown(cell(grid, 1))));
    }

    @Test
    public void viewerShowsTheDoodleWhoseUriItIsGiven() throws Exception {
        // Another doodle sits in the store as well, so the viewer has to show the one whose Uri it
        // receives as intent data.
        save(Color.RED);
        Uri blue = save(Color.BLUE);
        Intent view = new Intent(RuntimeEnvironment.getApplication(), DoodleViewActivity.class).setData(blue);
        DoodleViewActivity viewer = Robolectric.buildActivity(DoodleViewActivity.class, view).setup().get();
        waitFor(() -> near(Color.BLUE, shown(viewer.findViewById(R.id.imageView_doodle))));
    }
}
