/*
 * Robolectric tests pin down rules that the app's screens depend on: doodle grid selection and
 * deletion, grid item spacing, pager tap detection, zoom limits, the add menu, full-screen
 * toggling and the gallery closing. Each test saves its own doodles, builds its own activity and
 * pumps work with idle() or waitFor() before asserting. The save, cell, tap, pinch and event
 * helpers come from the static imports of GalleryTest and MainActivityTest. Every test relies on
 * the stub media provider that setUp registers.
 */
package com.melnorix.app;

import static com.melnorix.app.GalleryTest.*;
import static com.melnorix.app.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.melnorix.app.adapters.DoodlesAdapter;
import com.melnorix.app.views.FloatingActionMenu;
import com.melnorix.app.views.SwipeableViewPager;
import com.melnorix.app.views.ZoomableImageView;
import com.melnorix.stubs.MediaStoreProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The rules the app's screens rest on: adapter, grid decoration, pager, zoom, add menu, full screen. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    @Before
    public void setUp() {
        // Registers the stub provider under the MediaStore authority before any activity is built,
        // so saved doodles and the activities' queries all reach the same in-memory store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void adapterCountsOnlyTickedItemsClearsThemAndDeletesTheRightRows() throws Exception {
        // Fixes the screen at 500 by 1000 dp so the grid layout that the row and cell assertions
        // rely on is the same on every run.
        RuntimeEnvironment.setQualifiers("w500dp-h1000dp");
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
        for (int c : colors) save(c);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        RecyclerView grid = activity.findViewById(R.id.recycle_view);
        DoodlesAdapter adapter = (DoodlesAdapter) grid.getAdapter();
        // The long click starts selection on row 1. Row 2 is then ticked and unticked again, and
        // row 3 is ticked, so exactly rows 1 and 3 are selected and the count is 2.
        cell(grid, 1).performLongClick();
        cell(grid, 2).performClick();
        cell(grid, 2).performClick();
        cell(grid, 3).performClick();
        assertEquals(2, adapter.getSelectionSize());
        assertEquals(2, adapter.getSelectedUris().size());
        assertTrue(ticked(grid, 3));
        // idle() lets the cleared rows rebind before their ticks are checked.
        adapter.clearSelection();
        idle();
        assertEquals(0, adapter.getSelectionSize());
        assertFalse(ticked(grid, 1) || ticked(grid, 3));

        // Grid order is newest first: MAGENTA, YELLOW, BLUE, GREEN, RED. Two of five selected
        // takes the per-item notifications, each told where the removals before it left the rows.
        List<Integer> rows = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4));
        // The observer mirrors every reported removal into rows, so rows ends up holding the
        // original positions that survive. The change check fails if any rebind notice reaches
        // past the rows that are still left.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeRemoved(int start, int count) { rows.subList(start, start + count).clear(); }
            public void onItemRangeChanged(int start, int count) { assertTrue(start + count <= rows.size()); }
        });
        adapter.toggleSelection(1);
        adapter.toggleSelection(3);
        // The old cursor is captured before deleting, so the test can later confirm that the
        // adapter closed the cursor it replaced.
        Cursor old = ReflectionHelpers.getField(adapter, "mCursor");
        adapter.deleteSelectedDoodles();
        idle();
        // Positions 1 and 3 (YELLOW, GREEN) are removed. If 1 goes first, rows becomes [0,2,3,4],
        // and the second removal must be reported at 2 to drop original 3. Reporting it at 3 would
        // remove 4 instead.
        assertEquals(Arrays.asList(0, 2, 4), rows);
        assertTrue(old.isClosed());
        assertEquals(3, adapter.getItemCount());
        // The three colors that were not selected must keep their newest-first order in cells 0 to
        // 2.
        waitFor(() -> near(Color.MAGENTA, shown(cell(grid, 0))) && near(Color.BLUE, shown(cell(grid, 1)))
                && near(Color.RED, shown(cell(grid, 2))));

        // A refresh drops the selection, ticks and all.
        cell(grid, 1).performLongClick();
        assertTrue(ticked(grid, 1));
        // The refresh must clear the tick that the long click just set.
        adapter.refresh();
        idle();
        assertFalse(ticked(grid, 1));
    }

    @Test
    public void gridDecorationGivesTheGridEdgesTheOutsideSpacing() throws Exception {
        RuntimeEnvironment.setQualifiers("w500dp-h1000dp");
        for (int i = 0; i < 7; i++) save(Color.GRAY);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        RecyclerView grid = activity.findViewById(R.id.recycle_view);
        // Each entry holds left, top, right and bottom padding for positions 0 to 6 in a
        // three-column grid. Outer edges get 8 and inner edges get 4. Item 0 touches the left and
        // top edges, item 2 touches the right edge, and item 6 is alone in the last row, so it
        // gets left 8 and bottom 8. It keeps right 4 because it sits in the first column.
        int[][] expected = {
                {8, 8, 4, 4}, {4, 8, 4, 4}, {4, 8, 8, 4},
                {8, 4, 4, 4}, {4, 4, 4, 4}, {4, 4, 8, 4},
                {8, 4, 4, 8}};
        for (int p = 0; p < 7; p++) {
            View item = grid.findViewHolderForAdapterPosition(p).itemView;
            assertArrayEquals("item " + p, expected[p], new int[] {item.getPaddingLeft(), item.getPaddingTop(),
                    item.getPaddingRight(), item.getPaddingBottom()});
        }
    }

    @Test
    public void pagerReportsOnlyShortStillTapsAndLeavesTwoFingerGesturesToThePage() throws Exception {
        save(Color.RED);
        save(Color.BLUE);
        SwipeableViewPager pager = Robolectric.setupActivity(DoodlesGalleryActivity.class).findViewById(R.id.viewPager);
        AtomicInteger taps = new AtomicInteger();
        pager.setOnClickListener(v -> taps.incrementAndGet());
        long t = SystemClock.uptimeMillis();
        // A press and release 100 ms apart that moves (5, 8) px counts as one tap.
        pager.onInterceptTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 10, 10));
        pager.onInterceptTouchEvent(event(t, t + 100, MotionEvent.ACTION_UP, 15, 18));
        assertEquals(1, taps.get());
        pager.onInterceptTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 10, 10));
        // Moving (6, 8) px, or at 168 holding for 300 ms, passes the limits, so the count stays at
        // 1. The movement limit lies between these two offsets.
        pager.onInterceptTouchEvent(event(t, t + 100, MotionEvent.ACTION_UP, 16, 18));
        pager.onInterceptTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 10, 10));
        pager.onInterceptTouchEvent(event(t, t + 300, MotionEvent.ACTION_UP, 10, 10));
        assertEquals(1, taps.get());

        pager.onInterceptTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 10, 10));
        // A one-finger horizontal drag of 290 px is intercepted, so the pager takes it as a swipe.
        assertTrue(pager.onInterceptTouchEvent(event(t, t + 20, MotionEvent.ACTION_MOVE, 300, 10)));
        // The pointer index is shifted into the action bits to mark the second finger's
        // ACTION_POINTER_DOWN.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        pager.onInterceptTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 10, 10));
        pager.onInterceptTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, 10, 10, 100, 10));
        // Once a second finger is down, even a long move is not intercepted, and the final lift is
        // not a tap. The gesture stays with the page.
        assertFalse(pager.onInterceptTouchEvent(event(t, t + 20, MotionEvent.ACTION_MOVE, 300, 10, 100, 10)));
        assertFalse(pager.onInterceptTouchEvent(event(t, t + 30, MotionEvent.ACTION_UP, 10, 10)));
        assertEquals(1, taps.get());
        // A fresh single-finger press 10 ms after the lift counts again, so the two-finger state
        // does not carry into the next gesture.
        pager.onInterceptTouchEvent(event(t, t + 40, MotionEvent.ACTION_DOWN, 10, 10));
        pager.onInterceptTouchEvent(event(t, t + 50, MotionEvent.ACTION_UP, 10, 10));
        assertEquals(2, taps.get());
    }

    @Test
    public void zoomStaysBetweenTheFitScaleAndFiveTimesIt() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ZoomableImageView view = new ZoomableImageView(activity);
        activity.setContentView(view);
        Bitmap wide = Bitmap.createBitmap(640, 470, Bitmap.Config.ARGB_8888);
        view.setImageBitmap(wide);
        idle();
        // A 320 px wide view fits the 640 px bitmap at 320 / 640 = 0.5.
        assertEquals(320, view.getWidth());
        assertEquals(0.5f, scale(view), 0.001f);
        // However far the pinch spreads, the scale stops at 5 × 0.5 = 2.5. The opposite pinch then
        // stops at the fit scale of 0.5.
        pinch(view, 20, 300);
        waitFor(() -> Math.abs(scale(view) - 2.5f) < 0.001f);
        pinch(view, 300, 10);
        waitFor(() -> Math.abs(scale(view) - 0.5f) < 0.001f);
    }

    @Test
    public void zoomableImageHandsAStillTapToItsClickListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ZoomableImageView view = new ZoomableImageView(activity);
        activity.setContentView(view);
        idle();
        AtomicInteger clicks = new AtomicInteger();
        view.setOnClickListener(v -> clicks.incrementAndGet());
        // The view needs no image for a still tap to reach its click listener.
        tap(view);
        assertEquals(1, clicks.get());
    }

    @Test
    public void addMenuHidesItsButtonWhileOpenAndBackClosesIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        FloatingActionMenu menu = activity.findViewById(R.id.menu_add);
        View button = null;
        // The main button is the FloatingActionButton child without a label text.
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof FloatingActionButton
                    && ((FloatingActionButton) menu.getChildAt(i)).getLabelText() == null) button = menu.getChildAt(i);
        // The main button sits raised, and the menu icon must share its translation so the two
        // move together.
        assertTrue(button.getTranslationY() < 0);
        assertEquals(button.getTranslationY(), menu.getMenuIconView().getTranslationY(), 0.01);
        // An animated open fades and shrinks the main button and the icon to nothing.
        menu.open(true);
        idle();
        assertEquals(0f, button.getAlpha(), 0.01);
        assertEquals(0f, button.getScaleX(), 0.01);
        assertEquals(0f, menu.getMenuIconView().getAlpha(), 0.01);
        // Back closes the open menu instead of finishing the activity, and the button returns to
        // full alpha and scale.
        activity.onBackPressed();
        idle();
        assertFalse(menu.isOpened());
        assertFalse(activity.isFinishing());
        assertEquals(1f, button.getAlpha(), 0.01);
        assertEquals(1f, button.getScaleY(), 0.01);
        // Opening and closing without animation apply at once, before any idle. The close also
        // restores the icon's image alpha to 255.
        menu.open(false);
        assertEquals(0f, button.getAlpha(), 0.01);
        assertEquals(0f, menu.getMenuIconView().getAlpha(), 0.01);
        idle();
        menu.close(false);
        assertEquals(1f, button.getAlpha(), 0.01);
        assertEquals(1f, menu.getMenuIconView().getAlpha(), 0.01);
        assertEquals(255, menu.getMenuIconView().getImageAlpha());
    }

    @Test
    public void fullscreenTapUnfocusesTheButtonsUntilTheBarsReturnAndBackLeavesIt() throws Exception {
        save(Color.RED);
        DoodlesGalleryActivity gallery = Robolectric.setupActivity(DoodlesGalleryActivity.class);
        idle();
        View pager = gallery.findViewById(R.id.viewPager), delete = gallery.findViewById(R.id.imageButton_delete);
        View decor = gallery.getWindow().getDecorView();
        assertTrue(delete.isFocusable());
        // Each tap on the pager toggles full screen. While it is on, the delete button stops being
        // focusable, and it becomes focusable again when the bars return.
        tap(pager);
        assertEquals(FullscreenActivity.FLAGS_FULLSCREEN, decor.getSystemUiVisibility());
        assertFalse(delete.isFocusable());
        tap(pager);
        assertEquals(FullscreenActivity.FLAG_NOT_FULLSCREEN, decor.getSystemUiVisibility());
        assertTrue(delete.isFocusable());
        tap(pager);
        // Back from full screen first restores the non-fullscreen flags, and the gallery still
        // finishes.
        gallery.onBackPressed();
        assertEquals(FullscreenActivity.FLAG_NOT_FULLSCREEN, decor.getSystemUiVisibility());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void galleryClosesWhenItsLastDoodleIsDeleted() throws Exception {
        save(Color.RED);
        DoodlesGalleryActivity gallery = Robolectric.setupActivity(DoodlesGalleryActivity.class);
        gallery.findViewById(R.id.imageButton_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
    }
}
