/*
 * Drives the drawing keyboard service end to end under Robolectric. Each test starts it against a
 * text field, draws strokes with touch events on the canvas, and checks the rendered canvas, which
 * buttons and overlays are visible, and the text committed into the field. A local cloud clipboard
 * server is started before every test, and its URL is handed over through the "melnorix.url"
 * system property, so commits upload there and the returned image URL can be fetched back. The
 * helpers share the ime and field fields that start sets, so start must run first in every test.
 * waitFor polls the main looper because upload callbacks are posted there from another thread.
 */
package com.melnorix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.view.IInputMethodManager;
import com.google.gson.Gson;
import com.melnorix.app.services.CloudClipboardService.UploadedImage;
import com.melnorix.sdk.canvas.DLBrush;
import com.melnorix.sdk.canvas.DLBrushType;
import com.melnorix.stubs.CloudClipboardServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The drawing keyboard started in a text field, against the cloud clipboard stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MelnorixKeyboardTest {
    /**
     * Started again before every test and stopped after it, so no test sees images uploaded by
     * another.
     */
    CloudClipboardServer server;
    MelnorixKeyboard ime;
    EditText field;

    @Before
    public void startServer() throws Exception {
        server = CloudClipboardServer.start(0);
        // Points the app's upload endpoint at this server for the whole test;
        // refusedUploadShowsTheToast overrides it before calling start.
        System.setProperty("melnorix.url", server.url());
    }

    @After
    public void stopServer() {
        // System properties live for the whole JVM, so the property is cleared here to keep it
        // from reaching later test classes.
        System.clearProperty("melnorix.url");
        server.stop();
    }

    /** Starts the keyboard in a text field, as the system does, with the input view laid out. */
    void start(String qualifiers) {
        // Qualifiers such as "land-xxhdpi" must be set before the service is built, so its
        // resources and layout come from that configuration; null leaves the current configuration
        // as it is.
        if (qualifiers != null) RuntimeEnvironment.setQualifiers(qualifiers);
        ime = Robolectric.buildService(MelnorixKeyboard.class).create().get();
        // On a device the service's own context inflates its views, so android:onClick finds its
        // methods; Robolectric attaches every service to the application's context.
        ReflectionHelpers.setField(ime, "mInflater", ime.getLayoutInflater().cloneInContext(ime));
        field = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.chat";
        // The input window needs a window token before showWindow can add it; on a device the
        // system supplies one, and here any Binder serves.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        // Input starts on the field's own InputConnection, so text the keyboard commits lands in
        // field, and the editor's package name reaches the keyboard, where it later appears in the
        // Analytics log.
        ime.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        ime.showWindow(true);
        // Runs pending layout and other main-looper work, so views have their sizes before the
        // tests read them.
        idle();
    }

    static void idle() {
        // Advances the main looper's clock by one second and runs whatever becomes due, so delayed
        // tasks such as slide animations finish; work on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Idles until done (Retrofit calls back on the main looper after its HTTP thread), at most 5 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds with a 10 ms sleep give the cap of about 5 s; each round first runs queued
        // main-looper tasks, so a callback posted from the HTTP thread can land.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition is still false once the cap is reached.
        assertTrue(done.getAsBoolean());
    }

    View v(int id) {
        // Views are looked up under the keyboard's root view, which exists only after start.
        return ime.mRootView.findViewById(id);
    }

    void stroke(float x0, float x1) {
        // One stroke: down at (x0, 100), a move to the midpoint at y 150, then up at (x1, 200),
        // all with one timestamp; for example, stroke(40, 120) passes through (80, 150).
        View c = v(R.id.doodleView);
        long t = SystemClock.uptimeMillis();
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 100, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 150, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, 200, 0));
        idle();
    }

    /** The whole canvas as the keyboard renders it. */
    Bitmap canvas() {
        Bitmap[] out = new Bitmap[1];
        // renderImage answers through a callback that idle lets run; out[0] stays null if no
        // callback comes, as happens while the hidden keyboard's canvas is paused.
        ime.renderImage(b -> out[0] = b.copy(Bitmap.Config.ARGB_8888, false));
        idle();
        return out[0];
    }

    /** Dark pixels with x in [from, to) of the width. */
    static int ink(Bitmap b, float from, float to) {
        int n = 0;
        // Columns run from floor(width * from) up to, but not including, width * to; a pixel
        // counts as ink when its red channel is below 128. With a width of 320, ink(b, 0.5f, 1)
        // scans x from 160 to 319.
        for (int x = (int) (b.getWidth() * from); x < b.getWidth() * to; x++)
            for (int y = 0; y < b.getHeight(); y++) if (Color.red(b.getPixel(x, y)) < 128) n++;
        return n;
    }

    static int centre(View v) {
        // Draws the view into a new bitmap and samples its middle pixel, where the circle button
        // shows its fill colour.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    static void assertColour(int expected, int actual) {
        // Checks blue, green and red (shifts 0, 8 and 16), each within 3, and ignores alpha; for
        // example, 0xFF1020FF matches 0x801122FE.
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(expected >> shift & 255, actual >> shift & 255, 3);
    }

    /** Commits, waits for the url in the field and returns the uploaded image (checked JPEG). */
    Bitmap commitAndFetch() throws Exception {
        // The length before the commit, so the wait ends once the url has been added after any
        // existing text.
        int before = field.length();
        v(R.id.buttonCommitDrawing).performClick();
        // Both are checked right after the click, before any idling, while the upload is still in
        // progress.
        assertEquals(View.VISIBLE, v(R.id.progressUploadDrawing).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.coverLayout).getVisibility());
        waitFor(() -> field.length() > before);
        // The url is taken as everything after the last newline, because the keyboard puts it on
        // its own line after existing text.
        String url = field.getText().toString().substring(field.getText().toString().lastIndexOf('\n') + 1);
        assertTrue(url.startsWith(server.url() + "i/"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("image/jpeg", c.getContentType());
        try (InputStream in = c.getInputStream()) {
            byte[] bytes = in.readAllBytes();
            // The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker, so the body
            // itself is checked and not only its content type.
            assertEquals(0xFFD8, (bytes[0] & 255) << 8 | bytes[1] & 255);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    @Test
    public void inputViewShowsCanvasAndBrushStripWithoutMagicEraser() {
        start(null);
        assertTrue(v(R.id.doodleView).isShown());
        // keyboard_height tall, so the field it types into stays above it
        assertEquals(ime.getResources().getDimensionPixelSize(R.dimen.keyboard_height), ime.mRootView.getHeight());
        assertEquals(View.GONE, v(R.id.imageViewFakeCanvas).getVisibility());
        RecyclerView strip = (RecyclerView) v(R.id.recyclerViewBrushes);
        List<DLBrush> all = ime.mMelnorixView.getBrushes();
        // The strip shows one brush fewer than the canvas offers; the loop checks that every row
        // laid out holds a brush other than the magic eraser.
        assertEquals(all.size() - 1, strip.getAdapter().getItemCount());
        for (int i = 0; i < strip.getChildCount(); i++)
            assertNotEquals(DLBrushType.MagicEraser, ((DLBrush) strip.getChildAt(i).getTag()).getBrushType());
        // the first pen (not an eraser) is selected: the circle button shows its colour
        assertEquals(DLBrushType.Pencil, all.get(2).getBrushType());
        assertColour(all.get(2).getColorInt(), centre(v(R.id.buttonChangeBrush)));
    }

    @Test
    public void circleButtonSlidesBrushChooserAndABrushChangesItsColour() {
        start(null);
        View drawing = v(R.id.layoutDrawingView);
        RecyclerView strip = (RecyclerView) v(R.id.recyclerViewBrushes);
        v(R.id.buttonChangeBrush).performClick();
        idle();
        // After the slide the drawing area sits half its own height above its rest position and
        // the strip starts at 45% of that height; for a height h, that is y = -h/2 and 0.45h, each
        // within 1 px.
        assertEquals(-drawing.getHeight() * 0.5f, drawing.getY(), 1);
        assertEquals(drawing.getHeight() * 0.45f, strip.getY(), 1);
        View row = strip.getChildAt(strip.getChildCount() - 1);
        // Each row's tag holds its brush, so the colour the circle button should take can be read
        // from it.
        DLBrush brush = (DLBrush) row.getTag();
        row.findViewById(com.melnorix.sdk.R.id.imageButton).performClick();
        idle();
        // Picking a brush slides the drawing area back to y 0 and brings the live canvas back.
        assertEquals(0, drawing.getY(), 1);
        assertTrue(v(R.id.doodleView).isShown());
        assertEquals(View.GONE, v(R.id.imageViewFakeCanvas).getVisibility());
        assertColour(brush.getColorInt(), centre(v(R.id.buttonChangeBrush)));
    }

    @Test
    public void undoUndoesTheLastStrokeAndLongPressErases() {
        start(null);
        // The strokes at x 40–120 and x 200–280 fall in opposite halves of the 320 px wide canvas,
        // so undoing the second one leaves ink only on the left.
        stroke(40, 120);
        stroke(200, 280);
        View undo = v(R.id.buttonUndo);
        undo.performClick();
        idle();
        Bitmap b = canvas();
        assertTrue(ink(b, 0, 0.5f) > 0);
        assertEquals(0, ink(b, 0.5f, 1));
        // Undo stays enabled while a stroke remains; a long press clears everything and disables
        // it.
        assertTrue(undo.isEnabled());
        assertTrue(undo.performLongClick());
        idle();
        assertEquals(0, ink(canvas(), 0, 1));
        assertFalse(undo.isEnabled());
    }

    @Test
    public void commitUploadsTheDrawingAndTypesItsUrlOnANewLine() throws Exception {
        start(null);
        stroke(40, 200);
        field.setText("hi");
        // The cursor ends up after "hi", which ends in a letter, so the url must start on a new
        // line.
        field.setSelection(2);
        Bitmap sent = commitAndFetch();
        assertTrue(field.getText().toString().startsWith("hi\n" + server.url() + "i/"));
        View c = v(R.id.doodleView);   // 320 x 470 fits in 640 px: sent as drawn
        assertEquals(c.getWidth(), sent.getWidth());
        assertEquals(c.getHeight(), sent.getHeight());
        assertTrue(ink(sent, 0, 1) > 0);
        assertEquals(View.GONE, v(R.id.progressUploadDrawing).getVisibility());
        assertEquals(View.GONE, v(R.id.coverLayout).getVisibility());
        // A successful commit leaves a non-empty last_doodle.dlv in the cache directory and then
        // clears the canvas.
        assertTrue(new File(ime.getCacheDir(), "last_doodle.dlv").length() > 0);
        assertEquals(0, ink(canvas(), 0, 1));
    }

    @Test
    public void longPressOnCommitBringsTheLastSentDrawingBack() throws Exception {
        start(null);
        View commit = v(R.id.buttonCommitDrawing);
        // Before anything has been sent, a long press on commit is not handled.
        assertFalse(commit.performLongClick());
        stroke(40, 200);
        commitAndFetch();
        assertEquals(0, ink(canvas(), 0, 1));
        // After one commit, the long press is handled and puts the sent drawing back on the blank
        // canvas.
        assertTrue(commit.performLongClick());
        idle();
        assertTrue(ink(canvas(), 0, 1) > 0);
    }

    @Test
    public void offlineCommitShowsDialogWithSettingsAndKeepsTheDrawing() {
        start(null);
        stroke(40, 200);
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the keyboard shows a dialog instead of starting an upload.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        v(R.id.buttonCommitDrawing).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.error_no_connection), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the Wi-Fi settings and closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, v(R.id.progressUploadDrawing).getVisibility());
        assertEquals(View.GONE, v(R.id.coverLayout).getVisibility());
        // A hide and show normally blanks the canvas (see
        // hidingErasesTheDrawingAndShowingLogsAndResumesTheCanvas), yet after a failed offline
        // commit the drawing is still there.
        ime.hideWindow();
        ime.showWindow(true);
        idle();
        assertTrue(ink(canvas(), 0, 1) > 0);
    }

    @Test
    public void refusedUploadShowsTheToast() throws Exception {
        // A server started and then stopped at once gives a URL that refuses connections; the
        // property has to be set before start builds the keyboard.
        CloudClipboardServer gone = CloudClipboardServer.start(0);
        System.setProperty("melnorix.url", gone.url());
        gone.stop();
        start(null);
        stroke(40, 200);
        v(R.id.buttonCommitDrawing).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_failed_upload), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, v(R.id.coverLayout).getVisibility());
        // Nothing is typed into the field when the upload fails.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void switchButtonOpensTheInputMethodPicker() throws Exception {
        start(null);
        // the system's input method service, which shows the picker, records the calls it gets
        List<String> calls = new ArrayList<>();
        // The real binder is wrapped in a dynamic proxy that records each method name and then
        // forwards the call, so the service still works while the test sees which calls reached
        // it.
        IInputMethodManager system = IInputMethodManager.Stub.asInterface(ServiceManager.getService(Context.INPUT_METHOD_SERVICE));
        ShadowServiceManager.addBinderService(Context.INPUT_METHOD_SERVICE, IInputMethodManager.class,
                (IInputMethodManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IInputMethodManager.class},
                        (p, m, a) -> { calls.add(m.getName()); return m.invoke(system, a); }));
        Class<?> invoker = Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker");
        // The framework caches the manager interface in this static field; clearing it before the
        // click makes the lookup go through the proxy, and clearing it afterwards keeps the proxy
        // out of later tests.
        ReflectionHelpers.setStaticField(invoker, "sServiceCache", null);
        v(R.id.buttonSwitchKeyboard).performClick();
        ReflectionHelpers.setStaticField(invoker, "sServiceCache", null);
        assertTrue(calls.contains("showInputMethodPickerFromClient"));
    }

    @Test
    public void hidingErasesTheDrawingAndShowingLogsAndResumesTheCanvas() {
        start(null);
        stroke(40, 200);
        ime.hideWindow();
        assertNull(canvas());   // the canvas is paused while hidden
        ime.showWindow(true);
        idle();
        // Showing the keyboard again starts from a blank canvas.
        assertEquals(0, ink(canvas(), 0, 1));
        // "Keyboard Shown" is logged once by start and once by the second showWindow, each time
        // naming the editor's package.
        assertEquals(2, ShadowLog.getLogsForTag("Analytics").stream()
                .filter(l -> l.msg.equals("event UX / Keyboard Shown / com.example.chat")).count());
    }

    @Test
    public void urlGoesOnANewLineUnlessTheCursorFollowsWhitespace() {
        start(null);
        // Gson builds the reply object with url "U", standing for what the server returns.
        UploadedImage img = new Gson().fromJson("{\"url\":\"U\"}", UploadedImage.class);
        // Each pair is {text before the cursor, text after the commit}: empty text, or text ending
        // in a space or newline, takes the url directly, and any other last character gets a
        // newline first; for example, "a" becomes "a\nU".
        String[][] cases = {{"", "U"}, {"a ", "a U"}, {"a\n", "a\nU"}, {"a", "a\nU"}};
        for (String[] c : cases) {
            field.setText(c[0]);
            field.setSelection(c[0].length());
            ime.commitText(img);
            assertEquals(c[1], field.getText().toString());
        }
        // An editor that hands its text back styled, not as a String, gets the same rule.
        EditorInfo info = new EditorInfo();
        ime.onCreateInputMethodInterface().startInput(new InputConnectionWrapper(field.onCreateInputConnection(info), false) {
            @Override
            public CharSequence getTextBeforeCursor(int n, int flags) {
                return new SpannableString(super.getTextBeforeCursor(n, flags));
            }
        }, info);
        field.setText("a");
        field.setSelection(1);
        ime.commitText(img);
        assertEquals("a\nU", field.getText().toString());
    }

    @Test
    public void commitScalesTheDrawingToFit640Px() throws Exception {
        // At xxhdpi, both orientations give a canvas whose longer side is over 640 px, so the sent
        // image has to be scaled down.
        for (String q : new String[] {"land-xxhdpi", "port-xxhdpi"}) {
            start(q);
            stroke(40, 400);
            Bitmap sent = commitAndFetch();
            View c = v(R.id.doodleView);
            assertTrue(q, Math.max(c.getWidth(), c.getHeight()) > 640);
            // The longer side becomes exactly 640 and the aspect ratio holds within 0.01; for
            // example, a 960 × 1410 canvas would be sent at about 436 × 640.
            assertEquals(q, 640, Math.max(sent.getWidth(), sent.getHeight()));
            assertEquals(q, (float) c.getWidth() / c.getHeight(), (float) sent.getWidth() / sent.getHeight(), 0.01f);
        }
    }
}
