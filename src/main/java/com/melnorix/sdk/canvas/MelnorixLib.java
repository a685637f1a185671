/*
 * Wraps one native canvas per instance. The constructor creates the native object and keeps its
 * handle in mNativeObjRef; the drawing methods pass that handle to static native methods. Native
 * code reports history changes through the static onHistoryChanged, which finds the instance in a
 * map of weak references. History and lifecycle events are posted to a Handler and reach the
 * DLCanvasEventsListener on that Handler's thread. finalize unregisters the instance and releases
 * its native object.
 */
package com.melnorix.sdk.canvas;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.melnorix.sdk.listeners.DLCanvasEventsListener;
import com.melnorix.sdk.views.MelnorixView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The main class that calls all the JNI methods. Each instance wraps one native canvas object;
 * {@link MelnorixLib#generatePapirus(android.graphics.Bitmap)} and {@link #getPixels(int, int, int, int)}
 * can be called without having instantiated an object of this class.
 *
 */
public class MelnorixLib {
    public static final boolean DEBUG = false;
    /**
     * Lets static callbacks from the native layer find the instance by its native ref. The
     * references are weak, so a dropped instance is still finalized and its native object released.
     */
    private static HashMap<Long, WeakReference<MelnorixLib>> instances = new HashMap<>();
    /**
     * Read when an event is posted and again when it runs, so it may be cleared in between.
     */
    DLCanvasEventsListener mEventListener;
    /**
     * Native handle, and the key into instances; set to 0 once finalize has released it.
     */
    long mNativeObjRef = 0;
    /**
     * Created in the constructor, so callbacks run on the thread that built this instance.
     */
    private Handler mHandler;

    static {
        Log.i("doodlely", "LAOD LIB");
        // Runs once, when the class is first initialized, so every native method below has its
        // library before first use.
        System.loadLibrary("melnorix");
    }

    /**
     * The empty body is enough: calling it initializes the class, which loads the native library
     * early.
     */
    public static void loadLib() {
    }

    /**
     * The result of mkdirs is not checked, so the returned directory may not exist.
     */
    public static File getPictureStorageDir() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MelnorixLib");

        file.mkdirs();

        return file;
    }

    /**
     * Static with no handle, so it needs no instance.
     */
    public static native int[] getPixels(int x, int y, int width, int height);

    private static native long newInstance();

    private static native void release(long nativeRef);

    private static native void init(long nativeRef, int width, int height, int mode, float density, int background);

    private static native void touchBegan(long nativeRef, float x, float y);

    private static native void touchMoved(long nativeRef, float x, float y);

    private static native void touchEnded(long nativeRef, float x, float y);

    private static native void touchCancel(long nativeRef);

    private static native void step(long nativeRef);

    private static native void erase(long nativeRef);

    private static native boolean undo(long nativeRef);

    private static native boolean redo(long nativeRef);

    private static native void save(long nativeRef, String path);

    private static native void load(long nativeRef, String path);

    private static native byte[] getData(long nativeRef);

    private static native void loadData(long nativeRef, byte[] bytes);

    private static native void setScale(long id, float scale, float dx, float dy);

    private static native void setViewPort(long nativeObjRef, float x, float y, float w, float h);

    private static native void setDefaultBrush(long nativeRef, int brushId, int layer, int asInt);

    private static native void setBrush(long nativeRef, int brushId, int layer, float[] values, String name);

    private static native void setBackgroundImage(long nativeRef, int texture, int width, int height);

    private static native int[] getAccumTextPixels(long nativeRef);

    public static native void generatePapirus(Bitmap bitmap);

    private static native ArrayList<DLBrush> brushes(long lRef);

    private static native void releaseCanvas(long nativeRef);

    static native boolean canUndo(long nativeRef);

    static native boolean canRedo(long nativeRef);

    // Called from the native layer when the drawing history of an instance changes
    public static void onHistoryChanged(long nativeRef) {
        // A missing entry or a cleared weak reference means the instance is gone, and the event is
        // dropped.
        WeakReference<MelnorixLib> ref = instances.get(nativeRef);
        MelnorixLib lib = null == ref ? null : ref.get();
        if (null != lib) {
            lib.dispatchHistoryChanged();
        }
    }

    public void setEventListener(DLCanvasEventsListener listener) {
        mEventListener = listener;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be constructed on a thread
     * that has one, such as the main thread.
     */
    public MelnorixLib() {
        mNativeObjRef = newInstance();
        mHandler = new Handler();
        instances.put(mNativeObjRef, new WeakReference<>(this));
    }

    public void dispatchHistoryChanged() {
        if (null != mEventListener) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mEventListener)
                        mEventListener.onDrawingHistoryChanged(canUndo(mNativeObjRef), canRedo(mNativeObjRef));
                }
            });
        }
    }

    public ArrayList<DLBrush> brushes() {
        return brushes(mNativeObjRef);
    }

    public void erase() {
        erase(mNativeObjRef);
    }

    @Override
    protected void finalize() throws Throwable {
        // Drops the map entry before releasing, so the static map holds no key for a released
        // handle; zeroing the handle then makes releaseCanvas skip the native call.
        instances.remove(mNativeObjRef);
        release(mNativeObjRef);
        mNativeObjRef = 0;
        super.finalize();
    }

    public void init(int width, int height, int mode, float density, int background) {
        init(mNativeObjRef, width, height, mode, density, background);
    }

    public void undo() {
        // The native boolean is discarded; the listener's onDrawingHistoryChanged reports what can
        // be undone or redone.
        undo(mNativeObjRef);
    }

    public void redo() {
        redo(mNativeObjRef);
    }

    public void save(String path) {
        save(mNativeObjRef, path);
    }

    public void load(String path) {
        load(mNativeObjRef, path);
    }

    public byte[] getData() {
        return getData(mNativeObjRef);
    }

    public void loadData(byte[] bytes) {
        loadData(mNativeObjRef, bytes);
    }

    public void setViewPort(float x, float y, float w, float h) {
        setViewPort(mNativeObjRef, x, y, w, h);
    }

    public void releaseCanvas() {
        // Skipped once finalize has zeroed the handle; this is a different native call from the
        // release in finalize.
        if (0 != mNativeObjRef) releaseCanvas(mNativeObjRef);
    }

    /**
     * The listener is checked when posting and again when the callback runs later on the
     * handler's thread, since it may have been removed in between.
     */
    public void onInitBegan(final MelnorixView view) {
        if (null != mEventListener) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mEventListener) mEventListener.onCanvasInitBegan(view);
                }
            });
        }
    }

    public void onInit(final MelnorixView view) {
        if (null != mEventListener) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mEventListener) mEventListener.onCanvasInit(view);
                }
            });
        }
    }

    public void onDestroy(final MelnorixView view) {
        if (null != mEventListener) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mEventListener) mEventListener.onCanvasDestroy(view);
                }
            });
        }
    }

    /**
     * The colour comes as a packed int here, while setBrush takes float values and a name, the
     * same form DLColor stores.
     */
    public void setDefaultBrush(int brushId, int layer, int asInt) {
        setDefaultBrush(mNativeObjRef, brushId, layer, asInt);
    }

    public void setBrush(int brushId, int layer, float[] values, String name) {
        setBrush(mNativeObjRef, brushId, layer, values, name);
    }

    public void setBackgroundImage(int texture, int width, int height) {
        setBackgroundImage(mNativeObjRef, texture, width, height);
    }

    /**
     * Coordinates go to native code unchanged; the touch methods take the same handle as every
     * other forwarder.
     */
    public void touchBegan(float x, float y) {
        touchBegan(mNativeObjRef, x, y);
    }

    public void touchMoved(float x, float y) {
        touchMoved(mNativeObjRef, x, y);
    }

    public void touchEnded(float x, float y) {
        touchEnded(mNativeObjRef, x, y);
    }

    public void touchCancel() {
        touchCancel(mNativeObjRef);
    }

    /**
     * Forwards a single step call to the native canvas for this handle.
     */
    public void step() {
        step(mNativeObjRef);
    }

}
