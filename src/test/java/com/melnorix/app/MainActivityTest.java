/*
 * Robolectric tests of the main screen: the doodle grid, the add menu and what each of its entries
 * starts, the options menu, the quick doodle drawn over the screen on a keyboard window, and
 * multi-selection for sending and deleting. Each test registers a stub media store, saves doodles
 * with the utility the editor uses, builds MainActivity, and then checks the intents it starts,
 * how it handles results passed back, its dialogs and its views. The static helpers here are also
 * used by GalleryTest. idle and waitFor advance the main looper and poll, shown and near compare
 * displayed colours, and quickDoodle, draw and back drive the keyboard window.
 */
package com.melnorix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.melnorix.sdk.EditorActivity;
import com.melnorix.sdk.utils.Utils;
import com.melnorix.stubs.MediaStoreProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The main screen and what starts from it, run from MainActivity; also the helpers the other tests share. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    static void idle() {
        // The main looper runs on a paused clock, so this moves simulated time on by one second
        // and runs every task and animation frame due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Idles the main looper until the condition holds (Picasso loads on its own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms of real time so other threads can make progress, then idles. At
        // most 500 rounds, about ten seconds, run before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A doodle in one colour, saved to the gallery as the editor saves it (its file name and date
     * come from the wall clock, hence the real pause). */
    static Uri save(int color) throws Exception {
        // A 60 by 60 bitmap filled with one colour, so the centre pixel alone shows which doodle
        // is displayed.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Thread.sleep(3);
        return Utils.saveImageToGallery(RuntimeEnvironment.getApplication(), bitmap);
    }

    /** The centre colour of the image an ImageView shows, or 0 while none is loaded. */
    static int shown(ImageView view) {
        // Any drawable that isn't a bitmap, null included, counts as 0. All of its channels are
        // zero, so near returns false for the bright colours the tests expect.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static boolean near(int expected, int actual) {
        // Each of the red, green and blue channels must be within 23 of the expected value; alpha
        // is ignored. Small shifts from compression or scaling therefore still match.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    static ImageView cell(RecyclerView grid, int position) {
        // The position must already be laid out, since findViewHolderForAdapterPosition returns
        // null for one that is not.
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_button);
    }

    static boolean ticked(RecyclerView grid, int position) {
        // isShown is true only when the tick and every one of its ancestors are visible.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_view_tick).isShown();
    }

    @Test
    public void mainScreenShowsDoodlesNewestFirstInColumnsOfTheScreenWidth() throws Exception {
        // Four doodles saved oldest first, so the grid reads yellow, blue, green, red, and
        // position 2 is green.
        for (int c : new int[] {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}) save(c);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        RecyclerView grid = activity.findViewById(R.id.recycle_view);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_intro).getVisibility());
        waitFor(() -> near(Color.YELLOW, shown(cell(grid, 0))) && near(Color.GREEN, shown(cell(grid, 2))));
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(first.findViewById(R.id.card_view) instanceof CardView);
        assertEquals(8, first.getPaddingLeft());
        assertEquals(8, first.getPaddingTop());
        assertEquals(4, first.getPaddingBottom());

        FloatingActionMenu menu = activity.findViewById(R.id.menu_add);
        // Scrolling the grid down hides the add menu's button, and scrolling back up shows it
        // again.
        grid.scrollBy(0, 100);
        idle();
        assertTrue(menu.isMenuButtonHidden());
        grid.scrollBy(0, -100);
        idle();
        assertFalse(menu.isMenuButtonHidden());

        Menu options = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(options.findItem(R.id.action_settings).isEnabled());
        // While the menu is open, settings is disabled and main_content's alpha is 1. After it
        // closes the alpha is 0 and the options are enabled again.
        menu.open(true);
        idle();
        // each item lies inside the menu, and the menu inside the screen
        Rect item = new Rect(), inMenu = new Rect(0, 0, menu.getWidth(), menu.getHeight());
        // getGlobalVisibleRect returns false if no part of the menu is visible; requiring the full
        // height checks that the screen doesn't clip it.
        assertTrue(menu.getGlobalVisibleRect(item) && item.height() == menu.getHeight());
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof FloatingActionButton && ((FloatingActionButton) menu.getChildAt(i)).getLabelText() != null) {
                // The hit rect is in the menu's own coordinates, so testing it against (0, 0,
                // width, height) checks that each labelled button lies within the menu.
                menu.getChildAt(i).getHitRect(item);
                assertTrue(((FloatingActionButton) menu.getChildAt(i)).getLabelText() + " at " + item, inMenu.contains(item));
            }
        assertEquals(1f, activity.findViewById(R.id.main_content).getAlpha(), 0.01);
        assertFalse(options.findItem(R.id.action_settings).isEnabled());
        menu.close(true);
        idle();
        assertEquals(0f, activity.findViewById(R.id.main_content).getAlpha(), 0.01);
        assertTrue(options.findItem(R.id.action_feedback).isEnabled());

        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // The span count follows the width qualifier: 1 on the default screen, 3 at 500dp and 5 at
        // 1200dp. The assertions reuse the same layout manager, so configurationChange must update
        // it in place.
        assertEquals(1, layout.getSpanCount());
        RuntimeEnvironment.setQualifiers("w500dp-h320dp");
        controller.configurationChange();
        idle();
        assertEquals(3, layout.getSpanCount());
        RuntimeEnvironment.setQualifiers("w1200dp-h320dp");
        controller.configurationChange();
        assertEquals(5, layout.getSpanCount());
    }

    @Test
    public void blankCanvasDoodleSavedInTheEditorJoinsTheGridAndOpensInTheViewer() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        RecyclerView grid = activity.findViewById(R.id.recycle_view);
        // With no doodles, the intro layout and its welcome text are shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_intro).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.welcome_text_view)).getText().toString().startsWith("Welcome"));

        activity.findViewById(R.id.menu_blank_canvas).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The blank-canvas entry starts the editor with EMPTY_BOND_PAPER set to true.
        assertTrue(editor.getBooleanExtra("EMPTY_BOND_PAPER", false));
        // A cancelled editor starts nothing and adds nothing to the grid.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.menu_blank_canvas).performClick();
        editor = shadowOf(activity).getNextStartedActivity();
        // The doodle is saved before the OK result is passed back, as the editor would save it.
        // The main screen then adds it to the grid, hides the intro and opens the viewer on that
        // same Uri.
        Uri saved = save(Color.BLUE);
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().setData(saved));
        idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_intro).getVisibility());
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoodleViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(saved, viewer.getData());
        waitFor(() -> near(Color.BLUE, shown(cell(grid, 0))));
    }

    @Test
    public void photoPickedFromTheLibraryOpensInTheEditor() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.menu_choose_photo).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // Cancelling the chooser starts nothing; an OK result passes the picked Uri on to the
        // editor as its data.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.menu_choose_photo).performClick();
        chooser = shadowOf(activity).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setDataAndType(picked, "image/jpeg"));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picked, editor.getData());
    }

    @Test
    public void cameraPhotoOpensInTheEditorAndWithoutACameraNothingHappens() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.menu_take_photo).performClick();
        // No activity resolves ACTION_IMAGE_CAPTURE yet, so the click starts nothing. Registering
        // a resolve info for that intent makes the next click start the capture.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        activity.findViewById(R.id.menu_take_photo).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output Uri points at a fixed file in the public Pictures folder. A small JPEG is
        // written there, as the camera would write it, before the OK result with no data is passed
        // back.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "melnorix_camera_photo.jpg"), photo);
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the file Uri of that same photo.
        assertEquals(Uri.fromFile(photo), editor.getData());
    }

    @Test
    public void optionsMenuOpensKeyboardSettingsAndTheFeedbackMail() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        Menu options = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Settings opens the input method settings; feedback opens a chooser that wraps a mailto
        // ACTION_SENDTO whose subject is the feedback string.
        options.performIdentifierAction(R.id.action_settings, 0);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        options.performIdentifierAction(R.id.action_feedback, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("feedback@app.example", mail.getData().getSchemeSpecificPart());
        assertEquals(activity.getString(R.string.feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** The windows the activity's window manager holds: the activity's and the keyboard's. */
    static List<View> windows(Activity activity) {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** A finger's tap at the middle of the view where the window shows it: what lies on top there gets it. */
    static void tapOnScreen(Activity activity, View view) {
        int[] at = new int[2];
        // getLocationInWindow gives the view's top-left in window coordinates, and half the size
        // is added to reach its centre. The tap goes to the decor view, so hit testing decides
        // which view gets it.
        view.getLocationInWindow(at);
        GalleryTest.tapAt(activity.getWindow().getDecorView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    static View quickDoodle(MainActivity activity) {
        return quickDoodle(activity, activity.findViewById(R.id.menu_new_doodle));
    }

    /** Adds a quick doodle by tapping the add menu open and then the New doodle item's button or
     * label; returns the keyboard's window, added after a delay. */
    static View quickDoodle(MainActivity activity, View newDoodle) {
        FloatingActionMenu menu = activity.findViewById(R.id.menu_add);
        // The menu icon is tapped where it sits on screen to open the menu, then the item is
        // tapped there too. This lets a caller pass the item's label view, which the item keeps
        // under its fab_label tag.
        tapOnScreen(activity, menu.getMenuIconView());
        assertTrue(menu.isOpened());
        tapOnScreen(activity, newDoodle);
        List<View> windows = windows(activity);
        // The last window in the list is taken as the keyboard's.
        return windows.get(windows.size() - 1);
    }

    static void draw(View keyboard) {
        View canvas = keyboard.findViewById(R.id.doodleView);
        long t = SystemClock.uptimeMillis();
        // A single stroke from (60, 60) to (160, 160) in the canvas's coordinates; the save test
        // looks for it in the saved image.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 160, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 160, 160, 0));
        idle();
    }

    static void back(View keyboard) {
        // A full back press, down then up, sent straight to the keyboard window.
        keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static int overlays(MainActivity activity) {
        ViewGroup root = activity.findViewById(R.id.layout_root);
        int n = 0;
        // Counts the MelnorixView children of the root layout; there is one while a quick doodle
        // is open and none after it ends.
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i) instanceof com.melnorix.app.views.MelnorixView) n++;
        return n;
    }

    @Test
    public void quickDoodleDrawnOverTheMainScreenIsSavedByCreate() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        View keyboard = quickDoodle(activity);
        // Opening a quick doodle starts an action mode titled New doodle, adds one overlay view
        // and adds a second window as tall as the keyboard_height dimension.
        assertEquals("New doodle", activity.mActionMode.getTitle());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.keyboard_height), keyboard.getHeight());
        assertEquals(1, overlays(activity));
        assertEquals(2, windows(activity).size());
        draw(keyboard);
        // Create ends the action mode and removes both the overlay and the keyboard window. It
        // also adds the doodle to the grid and opens it in the viewer.
        activity.findViewById(R.id.action_create).performClick();
        idle();

        assertNull(activity.mActionMode);
        assertEquals(0, overlays(activity));
        assertEquals(1, windows(activity).size());
        RecyclerView grid = activity.findViewById(R.id.recycle_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoodleViewActivity.class.getName(), viewer.getComponent().getClassName());
        Bitmap saved;
        // The row's DATA column holds the saved file's path, and the test decodes the image from
        // that file.
        try (Cursor row = activity.getContentResolver().query(viewer.getData(), null, null, null, null)) {
            assertTrue(row.moveToFirst());
            try (FileInputStream in = new FileInputStream(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)))) {
                saved = BitmapFactory.decodeStream(in);
            }
        }
        // Sampling every second pixel both ways, more than 10 samples with a red channel below 100
        // show that the stroke reached the saved image.
        int dark = 0;
        for (int x = 0; x < saved.getWidth(); x += 2)
            for (int y = 0; y < saved.getHeight(); y += 2)
                if (Color.red(saved.getPixel(x, y)) < 100) dark++;
        assertTrue("the stroke is in the saved doodle", dark > 10);
    }

    @Test
    public void quickDoodleBackAsksOnlyWithADrawingAndTheSwitchButtonEndsIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        View keyboard = quickDoodle(activity);
        // Tapping New doodle again while one is open adds nothing: there is still one overlay and
        // two windows.
        activity.findViewById(R.id.menu_new_doodle).performClick();
        idle();
        assertEquals(1, overlays(activity));
        assertEquals(2, windows(activity).size());

        draw(keyboard);
        back(keyboard);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Back after drawing asks first. The negative button ends the doodle without saving it, so
        // the grid stays empty.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(activity.mActionMode);
        assertEquals(0, overlays(activity));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycle_view)).getAdapter().getItemCount());

        keyboard = quickDoodle(activity);
        assertEquals(1, overlays(activity));
        draw(keyboard);
        back(keyboard);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button saves the doodle and ends it, so the grid then holds one.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(activity.mActionMode);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycle_view)).getAdapter().getItemCount());

        keyboard = quickDoodle(activity);
        back(keyboard);
        // Back with nothing drawn ends the doodle without a new dialog, so the latest dialog is
        // still the earlier one.
        assertSame("no question", ask, ShadowDialog.getLatestDialog());
        assertNull(activity.mActionMode);

        // This time the doodle is opened through the item's label instead of its button; the
        // switch-keyboard button then ends it and removes the overlay and the keyboard window.
        keyboard = quickDoodle(activity, (View) activity.findViewById(R.id.menu_new_doodle).getTag(R.id.fab_label));
        keyboard.findViewById(R.id.buttonSwitchKeyboard).performClick();
        idle();
        assertNull(activity.mActionMode);
        assertEquals(0, overlays(activity));
        assertEquals(1, windows(activity).size());
    }

    /** The file Uri of a media store row, as the grid shares it. */
    static Uri fileUri(Uri row) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(row, null, null, null, null)) {
            // Returns null once the row is deleted, which the tests use to check deletions.
            return c.moveToFirst() ? Uri.fromFile(new File(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)))) : null;
        }
    }

    @Test
    public void selectedDoodlesAreSentInOneChooserAndDeletedAfterAsking() throws Exception {
        // The grid reads blue, green, red, newest first.
        Uri red = save(Color.RED), green = save(Color.GREEN), blue = save(Color.BLUE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        RecyclerView grid = activity.findViewById(R.id.recycle_view);
        // A long click starts selection with that cell ticked and faded to alpha 0.5, and hides
        // the add menu's button.
        cell(grid, 0).performLongClick();
        idle();
        assertEquals("1 selected", activity.mActionMode.getTitle());
        assertTrue(ticked(grid, 0));
        assertEquals(0.5f, cell(grid, 0).getAlpha(), 0.01);
        assertTrue(((FloatingActionMenu) activity.findViewById(R.id.menu_add)).isMenuButtonHidden());
        cell(grid, 2).performClick();
        // Clicking green twice selects it and then clears it, so red and blue stay selected.
        cell(grid, 1).performClick();
        cell(grid, 1).performClick();
        assertEquals("2 selected", activity.mActionMode.getTitle());
        assertFalse(ticked(grid, 1));
        assertTrue(ticked(grid, 2));

        activity.findViewById(R.id.action_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete 2 doodles?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.action_send).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The streams follow grid order, blue before red, and they are file Uris rather than media
        // store Uris.
        assertEquals(Arrays.asList(fileUri(blue), fileUri(red)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // The chooser's result ends the selection and clears the ticks and fading.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        idle();
        assertNull(activity.mActionMode);
        assertFalse(ticked(grid, 0) || ticked(grid, 2));
        assertEquals(1f, cell(grid, 0).getAlpha(), 0.01);

        File redFile = new File(fileUri(red).getPath());
        cell(grid, 0).performLongClick();
        cell(grid, 2).performClick();
        activity.findViewById(R.id.action_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(activity.mActionMode);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertNull(fileUri(red));
        assertNull(fileUri(blue));
        assertFalse(redFile.exists());
        waitFor(() -> near(Color.GREEN, shown(cell(grid, 0))));
    }
}
