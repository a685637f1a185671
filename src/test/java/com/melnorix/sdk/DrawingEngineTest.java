/*
 * Exercises the drawing engine through MelnorixView hosted in a plain activity: the brush list,
 * strokes, undo, redo and erase, saving and loading, brush identity, and the pinch and drag limits
 * of ZoomDragDetector. The canvas helper records listener calls in inits, canUndo and canRedo.
 * assertHistory idles before reading those fields so pending updates reach the listener first. The
 * stroke and darkIn helpers from EditorActivityTest, along with render, work on the full rendered
 * canvas, so positions are given as fractions of its size.
 */
package com.melnorix.sdk;

import static com.melnorix.sdk.EditorActivityTest.darkIn;
import static com.melnorix.sdk.EditorActivityTest.idle;
import static com.melnorix.sdk.EditorActivityTest.stroke;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melnorix.app.GalleryTest;
import com.melnorix.sdk.canvas.DLBrush;
import com.melnorix.sdk.canvas.DLBrushType;
import com.melnorix.sdk.canvas.MelnorixLib;
import com.melnorix.sdk.listeners.DLCanvasEventsListener;
import com.melnorix.sdk.utils.ZoomDragDetector;
import com.melnorix.sdk.views.MelnorixView;
import com.melnorix.sdk.views.MelnorixView.CanvasSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawingEngineTest {

    int inits;
    /**
     * Declared as Boolean rather than boolean, so a listener call that never arrived leaves null
     * and fails the comparison.
     */
    Boolean canUndo, canRedo;

    MelnorixView canvas(CanvasSize size) {
        Activity host = Robolectric.setupActivity(Activity.class);
        MelnorixView view = new MelnorixView(host);
        view.setCanvasSize(size);
        view.setDLCanvasEventsListener(new DLCanvasEventsListener() {
            public void onCanvasInit(MelnorixView v) { inits++; }
            public void onCanvasInitBegan(MelnorixView v) {}
            public void onCanvasDestroy(MelnorixView v) {}
            public void onDrawingHistoryChanged(boolean undo, boolean redo) { canUndo = undo; canRedo = redo; }
        });
        host.setContentView(view);
        // onResume starts the canvas, and idle lets its setup finish, which onCanvasInit counts.
        view.onResume();
        idle();
        return view;
    }

    static Bitmap render(MelnorixView view) {
        Bitmap[] image = new Bitmap[1];
        // The image stays null if the render callback never runs.
        view.renderFullCanvas(b -> image[0] = b);
        idle();
        return image[0];
    }

    void assertHistory(boolean undo, boolean redo) {
        idle();
        assertEquals(undo, canUndo);
        assertEquals(redo, canRedo);
    }

    @Test
    public void brushesStrokesHistoryEraseAndPaper() {
        MelnorixView view = canvas(CanvasSize.BOND_PAPER);
        assertEquals(1, inits);
        assertHistory(false, false);

        List<DLBrush> brushes = view.getBrushes();
        assertFalse(brushes.isEmpty());
        // Each brush's resource name must equal the entry name of its thumbnail resource.
        for (DLBrush b : brushes)
            assertEquals(b.getResName(), view.getResources().getResourceEntryName(b.getThumbnailResId()));

        Bitmap paper = render(view);
        assertEquals(0xFFFDFCF5, paper.getPixel(paper.getWidth() / 2, paper.getHeight() / 2));

        // A thick black stroke across the top left, which must stay there in the rendered image.
        view.setBrush(brushes.get(26));
        stroke(view, .15f, .2f, .45f, .2f);
        assertHistory(true, false);
        Bitmap drawn = render(view);
        assertTrue(darkIn(drawn, 0, 0, .5f, .5f) > 100);
        assertEquals(0, darkIn(drawn, 0, .5f, 1, 1) + darkIn(drawn, .5f, 0, 1, 1));

        view.undo();
        assertHistory(false, true);
        // Undo gives back the blank paper exactly, pixel for pixel, and redo gives back the drawn
        // image exactly.
        assertTrue(paper.sameAs(render(view)));
        view.redo();
        assertHistory(true, false);
        assertTrue(drawn.sameAs(render(view)));
        view.erase();
        // Erase clears both the undo and the redo history.
        assertHistory(false, false);
        assertTrue(paper.sameAs(render(view)));

        // A history change still on its way when the listener is taken off goes nowhere.
        view.erase();
        view.setDLCanvasEventsListener(null);
        // Idling runs the pending update with no listener set; the test passes as long as nothing
        // throws.
        idle();
    }

    @Test
    public void aCanvasDroppedByItsOwnerIsCollected() throws Exception {
        WeakReference<MelnorixLib> lib = new WeakReference<>(new MelnorixLib());
        // The only reference is weak, so the object must become collectable; up to 50 collection
        // rounds with 20 ms pauses give it about a second.
        for (int i = 0; i < 50 && lib.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(lib.get());
    }

    @Test
    public void drawingRoundTripsThroughAFileAndBytes() {
        MelnorixView view = canvas(CanvasSize.DEFAULT);
        stroke(view, .2f, .3f, .8f, .6f);
        stroke(view, .5f, .1f, .5f, .9f);
        Bitmap drawn = render(view);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "drawing.mlnx");
        // The same two-stroke drawing is saved to a file and also read out as bytes, so each
        // source must restore it on its own.
        view.saveTo(file);
        byte[] data = view.getData();

        view.erase();
        Bitmap blank = render(view);
        view.loadFrom(file);
        assertHistory(true, false);
        // Loading puts the strokes into undo history with nothing to redo, and the render matches
        // the original exactly.
        assertTrue(drawn.sameAs(render(view)));

        view.erase();
        assertTrue(blank.sameAs(render(view)));
        view.loadData(data);
        assertHistory(true, false);
        assertTrue(drawn.sameAs(render(view)));
    }

    static DLBrush brush(int id, float grey, String name) throws Exception {
        // Reached through reflection with an id, the grey value as the first three floats, 1 as
        // the fourth float, and a name.
        Constructor<DLBrush> c = DLBrush.class.getDeclaredConstructor(int.class, float.class, float.class, float.class, float.class, String.class);
        c.setAccessible(true);
        return c.newInstance(id, grey, grey, grey, 1f, name);
    }

    @Test
    public void brushResourceNamesEqualityAndUnknownIds() throws Exception {
        // A resource name comes from the brush type, with the trimmed, lower-cased name appended
        // after an underscore when it is not blank: " Pink " gives pen_permanent_marker_pink,
        // while "" and "  " add nothing.
        assertEquals("pen_magic_eraser", brush(DLBrushType.MagicEraser.getID(), 1, "").getResName());
        assertEquals("pen_dryerase_marker", brush(DLBrushType.DryeraseMarker.getID(), 0, "  ").getResName());
        assertEquals("pen_permanent_marker_pink", brush(DLBrushType.PermanentMarker.getID(), 0, " Pink ").getResName());

        int pencil = DLBrushType.Pencil.getID();
        // Equality ignores the name but not the colour or the type.
        assertEquals(brush(pencil, .15f, "1"), brush(pencil, .15f, "dark grey"));
        assertNotEquals(brush(pencil, .15f, "1"), brush(pencil, .3f, "1"));
        assertNotEquals(brush(pencil, .15f, "1"), brush(DLBrushType.Crayon.getID(), .15f, "1"));

        // An id that matches no brush type maps to Unknown yet keeps its raw id.
        DLBrush odd = brush(424242, 0, "x");
        assertEquals(DLBrushType.Unknown, odd.getBrushType());
        assertEquals(424242, odd.getBrushID());
        assertEquals(DLBrushType.Highlighter, DLBrushType.fromId(DLBrushType.Highlighter.getID()));
    }

    static MotionEvent fingers(int action, float... xy) {
        // Down time and event time are both set to now.
        long t = SystemClock.uptimeMillis();
        return GalleryTest.event(t, t, action, xy);
    }

    /** Two fingers 20 px apart on (100, 100), then spread to the given distance. */
    static void pinch(ZoomDragDetector d, float spread) {
        d.processTouchEvent(fingers(MotionEvent.ACTION_DOWN, 90, 100));
        // The second finger goes down, with pointer index 1 shifted into the action.
        d.processTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90, 100, 110, 100));
        // Both fingers move to be spread apart around (100, 100); for example, a spread of 200
        // puts them at x 0 and x 200, ten times the starting 20 px.
        d.processTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100 - spread / 2, 100, 100 + spread / 2, 100));
    }

    static RectF mapped(ZoomDragDetector d) {
        RectF r = new RectF();
        d.getTransformation().mapRect(r, new RectF(0, 0, 100, 100));
        return r;
    }

    @Test
    public void zoomStaysWithinItsLimitsAndOverDragIsPulledBack() throws Exception {
        ZoomDragDetector d = new ZoomDragDetector(RuntimeEnvironment.getApplication()) {
            protected void onTransform(float scale, float fx, float fy, float dx, float dy) {}
            protected void onTouchEvent(MotionEvent event) {}
        };
        d.setPosLimit(0, 0, 100, 100, 200, 200);
        // Scale is held between 0.5 and 2.
        d.setScaleLimit(.5f, 2f);
        // A spread of 200 asks for 10 times the scale, which is clamped to 2, so the 100 px square
        // maps to 200 wide; a spread of 1 asks for a factor of 0.05, which is clamped at 0.5,
        // giving a width of 50.
        pinch(d, 200);
        assertEquals(200, mapped(d).width(), 0.01);
        pinch(d, 1);
        assertEquals(50, mapped(d).width(), 0.01);

        // Dragged off to the right: a canvas smaller than the view comes back to its middle.
        Matrix away = new Matrix();
        away.setTranslate(500, -300);
        d.setMatrix(away);
        assertEquals(new RectF(50, 50, 150, 150), mapped(d));
        // Larger than the view: its edges come back to the view's edges.
        away.setScale(3, 3);
        away.postTranslate(40, -400);
        d.setMatrix(away);
        assertEquals(new RectF(0, -100, 300, 200), mapped(d));
        // A new gesture stops the pull-back still running from the last one and keeps its zoom.
        d.setMatrix(new Matrix());
        pinch(d, 20);
        d.processTouchEvent(fingers(MotionEvent.ACTION_MOVE, 140, 100, 160, 100));
        d.processTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 100, 160, 100));
        d.processTouchEvent(fingers(MotionEvent.ACTION_UP, 140, 100));
        pinch(d, 40);
        Thread.sleep(400);
        // Any pull-back still running from the first gesture would be over after 400 ms; a width
        // of 200 shows that the second pinch's 2× zoom (20 px to 40 px) was kept.
        assertEquals(200, mapped(d).width(), 0.01);
    }
}
