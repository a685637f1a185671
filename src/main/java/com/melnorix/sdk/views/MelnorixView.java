/*
 * Hosts an OpenGL ES 2.0 drawing canvas inside a GLSurfaceView and passes touches, zoom and pan to
 * a MelnorixLib instance, which renders on the GL thread only when a render is requested. init
 * builds a ZoomDragDetector whose callbacks keep mDestCanvasRect (the canvas rectangle in view
 * pixels) and the library viewport in step. The Renderer's onSurfaceChanged then sizes the canvas
 * from CanvasSize or the background bitmap, uploads the background texture and sets the zoom
 * limits. GL work such as loading data, swapping textures and reading pixels runs on the GL
 * thread, and results return to the UI thread through post.
 */
package com.melnorix.sdk.views;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.a.a.z;
import com.melnorix.sdk.canvas.DLBrush;
import com.melnorix.sdk.canvas.DLBrushType;
import com.melnorix.sdk.canvas.MelnorixLib;
import com.melnorix.sdk.listeners.DLCanvasEventsListener;
import com.melnorix.sdk.listeners.DLRenderToImageListener;
import com.melnorix.sdk.utils.Utils;
import com.melnorix.sdk.utils.ZoomDragDetector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

public class MelnorixView extends GLSurfaceView {
    /**
     * Bond paper size in pixels before density scaling; onSurfaceChanged multiplies both by the
     * display density, so density 2 gives a 1200x1600 canvas.
     */
    public static final int BOND_PAPER_WIDTH = 600;
    public static final int BOND_PAPER_HEIGHT = 800;
    /**
     * Set false at the start of onSurfaceCreated and onSurfaceChanged and true at the end of
     * onSurfaceChanged; it gates touch handling and decides whether setBackgroundTexture uploads
     * at once on the GL thread.
     */
    public boolean mIsInitialised = false;
    /**
     * Canvas size in pixels, chosen in onSurfaceChanged and zero until the first surface change;
     * remapDestination maps this rectangle through the zoom transform.
     */
    public int mCanvasWidth;
    public int mCanvasHeight;
    /**
     * The canvas rectangle after the current zoom and pan, in view coordinates; touch
     * normalisation, the GL viewport and full-canvas capture are all derived from it.
     */
    RectF mDestCanvasRect = new RectF();
    MelnorixLib mMelnorixLib = new MelnorixLib();
    /**
     * Bitmap reused by renderDrawingCache across requests and replaced only when the surface size
     * changes.
     */
    Bitmap bmpCache = null;
    ZoomDragDetector mZoomDragDetector;
    Bitmap mBackgroundBitmap;
    /**
     * Cache file holding the drawing across surface changes; it stays null when saving is disabled
     * on the view.
     */
    File mFileState;
    /**
     * GL texture name of the background, or -1 when none is uploaded in the current context.
     */
    int mBackgroundTexture = -1;
    float mCanvasScale = 0;
    /**
     * Static, so one value is shared by every instance; it holds the last surface size, is reset
     * to zero in onSurfaceCreated, and onDrawFrame skips work while either is zero.
     */
    public static int viewWidth, viewHeight;
    CanvasSize mCanvasSize = CanvasSize.DEFAULT;
    DLRenderToImageListener mRenderCanvasListener;
    DLRenderToImageListener mRenderDrawingCacheListener;
    /**
     * True only when a renderer was installed; mIsPaused starts true so the first onResume reaches
     * GLSurfaceView.
     */
    private boolean mRendererSet;
    private boolean mIsPaused = true;

    public MelnorixView(Context context) {
        super(context);
        init();
    }

    public MelnorixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Must run on the GL thread with a current context. Returns -1 for a null or recycled bitmap,
     * otherwise a new texture name. A bitmap larger than GL_MAX_TEXTURE_SIZE is shrunk keeping its
     * aspect ratio, e.g. 4096x2048 with a limit of 2048 gives scale 0.5 and uploads 2048x1024.
     * Sampling is nearest-neighbour with edges clamped.
     */
    static int bitmapToTexture(Bitmap bitmap) {
        int texture = -1;
        if (bitmap != null && !bitmap.isRecycled()) {
            int maxSize[] = new int[1];
            glGetIntegerv(GL_MAX_TEXTURE_SIZE, maxSize, 0);

            Bitmap scaled = bitmap;
            if (bitmap.getWidth() > maxSize[0] || bitmap.getHeight() > maxSize[0]) {
                float scale = Math.min((float) maxSize[0] / bitmap.getWidth(),
                        (float) maxSize[0] / bitmap.getHeight());

                scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                        (int) (bitmap.getHeight() * scale), true);
            }

            int[] textures = new int[1];
            glGenTextures(1, textures, 0);
            texture = textures[0];
            glBindTexture(GL_TEXTURE_2D, texture);
            // Alignment 1 lets rows of any width be read without expecting padding at row ends.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GL_TEXTURE_2D, 0, GL_RGBA, scaled, GL_UNSIGNED_BYTE, 0);

            // Only the temporary copy is recycled; the caller's bitmap stays usable.
            if (scaled != bitmap) {
                scaled.recycle();
            }
        }
        return texture;
    }

    @SuppressLint("NewApi")
	private void init() {
        if (isInEditMode()) {
            return;
        }

        mZoomDragDetector = new ZoomDragDetector(getContext()) {

            // Maps the unscaled canvas rectangle (0, 0, mCanvasWidth, mCanvasHeight) through the
            // detector's current transformation.
            private void remapDestination() {
                getTransformation().mapRect(mDestCanvasRect, new RectF(0, 0, mCanvasWidth, mCanvasHeight));
            }

            @Override
            protected void onTransform(final float scale,
                                       final float focusX,
                                       final float focusY,
                                       final float absDeltaX,
                                       final float absDeltaY) {
				remapDestination();
                // The GL viewport origin is the bottom-left corner, while the rectangle is
                // top-down. With view height 1000, top 100 and height 1200, diff is 200 and the
                // viewport y is -100 - 200 = -300, which is the distance from the view's bottom to
                // the canvas bottom at 1300.
                final float diff = mDestCanvasRect.height() - viewHeight;
                mMelnorixLib.setViewPort(mDestCanvasRect.left,
                        -mDestCanvasRect.top - diff,
                        mDestCanvasRect.width(), mDestCanvasRect.height());
                requestRender();
            }

            @Override
            protected void onTouchEvent(MotionEvent event) {
                int action = event.getActionMasked();
                // A zero width means no transform has been mapped yet; remapping first keeps the
                // division below away from zero.
                if (mDestCanvasRect.width() == 0) {
                    remapDestination();
                }
                // Normalises the touch to the canvas, so 0..1 spans it: a touch at x 350 with left
                // 100 and width 500 gives 0.5; points outside the canvas fall outside that range.
                float x = (event.getX() - mDestCanvasRect.left) / mDestCanvasRect.width();
                float y = (event.getY() - mDestCanvasRect.top) / mDestCanvasRect.height();
                // Only these four masked actions reach the library; other actions only trigger a
                // render.
                if (action == MotionEvent.ACTION_DOWN) {
                    mMelnorixLib.touchBegan(x, y);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    mMelnorixLib.touchMoved(x, y);
                } else if (action == MotionEvent.ACTION_UP) {
                    mMelnorixLib.touchEnded(x, y);
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    mMelnorixLib.touchCancel();
                }
                requestRender();
            }
        };
        // Starting limits; onSurfaceChanged replaces them once the canvas and surface sizes are
        // known.
        mZoomDragDetector.setScaleLimit(1, 4);

        if (this.isSaveEnabled()) {
            // State is kept in the app cache directory and is also marked for deletion when the VM
            // exits.
            mFileState = new File(getContext().getCacheDir(), "state.dlv");
            mFileState.deleteOnExit();
        }

        // Check if the system supports OpenGL ES 2.0.
        ActivityManager activityManager = (ActivityManager)getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0;
        // emulators pass regardless of what they report.
        final boolean supportsEs2 =
                configurationInfo.reqGlEsVersion >= 0x20000 || isProbablyEmulator();

        setClickable(true);
        setFocusable(true);

        setBackgroundColor(Color.WHITE);

        if (supportsEs2) {
            // Request an OpenGL ES 2.0 compatible context.
            if(isProbablyEmulator()){
                // On an emulator, asks for an RGBA 8888 surface with a 16-bit depth buffer and no
                // stencil.
                setEGLConfigChooser(8,8,8,8,16, 0);
            }
            setEGLContextClientVersion(2);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Preserve the EGL Context (API 11+)
                setPreserveEGLContextOnPause(true);
            }

            // Set the renderer, defined below.
            setRenderer(new Renderer());
            // Frames are drawn only on requestRender, which is why every state change below ends
            // with one.
            setRenderMode(RENDERMODE_WHEN_DIRTY);

            mRendererSet = true;
        } else {
            Toast.makeText(getContext(),
                    "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Heuristic check on the build fingerprint and model strings, applied only on API 15 and
     * above.
     */
    private boolean isProbablyEmulator() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86"));
    }

    /**
     * Shows the bitmap centred as the view background right away, then hands it to the GL side;
     * once the library has the texture, the view background is cleared so the GL surface shows
     * through. A null bitmap clears mBackgroundBitmap but leaves the current view background.
     */
    private void setBackgroundTexture(final Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            drawable.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(drawable);
            } else {
                setBackgroundDrawable(drawable);
            }
        }
        // Resetting to -1 makes the next onSurfaceChanged upload this bitmap. If the canvas is
        // already set up, the upload is queued on the GL thread instead, which frees the old texture.
        final int oldTexture = mBackgroundTexture;
        mBackgroundTexture = -1;
        mBackgroundBitmap = bitmap;
        // When the canvas is not ready or the bitmap is null, nothing is uploaded here, and the
        // texture reset above defers the upload to onSurfaceChanged.
        if (mIsInitialised && bitmap != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (oldTexture != -1) {
                        glDeleteTextures(1, new int[] {oldTexture}, 0);
                    }
                    // The bitmap is fitted to the texture limit here, so the size passed to the
                    // library matches what bitmapToTexture uploads.
                    int maxSize[] = new int[1];
                    glGetIntegerv(GL_MAX_TEXTURE_SIZE, maxSize, 0);
                    Bitmap scaled = bitmap;
                    if (bitmap.getWidth() > maxSize[0] || bitmap.getHeight() > maxSize[0]) {
                        float scale = Math.min((float) maxSize[0] / bitmap.getWidth(),
                                (float) maxSize[0] / bitmap.getHeight());

                        scaled = Bitmap.createScaledBitmap(bitmap,
                                (int) (bitmap.getWidth() * scale),
                                (int) (bitmap.getHeight() * scale), true);
                    }

                    mBackgroundTexture = bitmapToTexture(scaled);
                    mMelnorixLib.setBackgroundImage(mBackgroundTexture,
                            scaled.getWidth(), scaled.getHeight());

                    // This runs on the GL thread; the view's background is changed on the UI thread.
                    post(new Runnable() {
                        public void run() {
                            setBackgroundColor(0);
                        }
                    });

                    // Only the temporary copy is recycled; mBackgroundBitmap still refers to the
                    // caller's bitmap.
                    if (scaled != bitmap) {
                        scaled.recycle();
                    }
                }
            });
        } else {
            requestRender();
        }

    }

    /**
     * Target size is the view size, or the display size before layout. Returns a power of two that
     * keeps both halved sides above the target: 4000x4000 into 1000x1000 halves to 2000, 2000/1 >
     * 1000 doubles to 2, 2000/2 = 1000 stops, giving 2 and a 2000x2000 decode. Images within the
     * target give 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options) {
        int reqWidth = getWidth();
        int reqHeight = getHeight();

        if (reqWidth == 0 || reqHeight == 0) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            reqWidth = displayMetrics.widthPixels;
            reqHeight = displayMetrics.heightPixels;
        }

        int inSampleSize = 1;

        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            final int halfheight = height / 2;
            final int halfwidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfheight / inSampleSize) > reqHeight
                    && (halfwidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public void undo() {
        mMelnorixLib.undo();
        requestRender();
    }

    public void redo() {
        mMelnorixLib.redo();
        requestRender();
    }

    public void erase() {
        // Also resets the zoom and pan detector.
        mMelnorixLib.erase();
        mZoomDragDetector.reset();
        requestRender();
    }

    /**
     * Reads from the library directly on the calling thread, unlike loadData, which is queued to
     * the GL thread.
     */
    public byte[] getData() {
        return mMelnorixLib.getData();
    }

    public void loadData(final byte[] data) {
        // Queued so the library loads with the GL context current; the render is requested
        // afterwards.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mMelnorixLib.loadData(data);
                requestRender();
            }
        });
    }

    /**
     * Resolves resource ids on each brush in place with this view's context; returns null when the
     * library does.
     */
    public List<DLBrush> getBrushes() {
        List<DLBrush> arr = mMelnorixLib.brushes();
        if (arr != null) {
            for (DLBrush b : arr) {
                b.resolveResId(getContext());
            }
        }
        return arr;

    }

    /**
     * Takes effect on the next onSurfaceChanged with a new size, since that method returns early
     * when the size is unchanged.
     */
    public void setCanvasSize(CanvasSize size) {
        mCanvasSize = size;
    }

    public void setBrush(DLBrushType type, int pressureEnabled, int jitterEnabled) {
        // Passes jitterEnabled before pressureEnabled to setDefaultBrush.
        mMelnorixLib.setDefaultBrush(type.getID(), jitterEnabled, pressureEnabled);
    }

    public void setBrush(DLBrush brush) {
        // Applies the brush to layer 0.
        setBrush(brush, 0);
    }

    public void setBrush(DLBrush brush, int layer) {
        mMelnorixLib.setBrush(brush.getBrushID(), layer, brush.getColor().getValues(),
                brush.getColorName());
    }

    public void setDLCanvasEventsListener(DLCanvasEventsListener listener) {
        mMelnorixLib.setEventListener(listener);
    }

    public void setBackgroundImage(int resid) {
        // Two-pass decode: the first reads only the bounds so calculateInSampleSize can pick a
        // power-of-two reduction, and the second decodes at that size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resid, options);
        options.inSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        // Stored here as well, though setBackgroundTexture assigns the same bitmap again.
        mBackgroundBitmap = BitmapFactory.decodeResource(getResources(),
                resid, options);
        setBackgroundTexture(mBackgroundBitmap);
    }

    public void setBackgroundImage(File file) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;

        // The decode returns null for an unreadable file, and setBackgroundTexture then clears
        // mBackgroundBitmap.
        setBackgroundTexture(BitmapFactory.decodeFile(file.getAbsolutePath(),
                options));
    }

    public void setBackgroundImage(Uri uri) throws FileNotFoundException {
        // FileNotFoundException from openInputStream propagates to the caller. The stream is
        // opened twice because the bounds-only pass consumes the first one.
        InputStream stream = getContext().getContentResolver()
                .openInputStream(uri);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        options.inSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        try {
            stream.close();
        } catch (IOException e) {
            z.a(e);
        }

        stream = getContext().getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null,
                options);
        int orientation = Utils.getImageOrientation(getContext(), uri);
        // Rotates by the degrees Utils.getImageOrientation reports; the unrotated bitmap is
        // recycled once the rotated copy exists.
        if (orientation != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            bitmap.recycle();
            bitmap = result;
        }
        setBackgroundTexture(bitmap);
        try {
            stream.close();
        } catch (IOException e) {
            z.a(e);
        }
    }

    /**
     * With no decode step, the sample size acts as an integer divisor: 4000x4000 in a 1000x1000
     * view gives 2 and a 2000x2000 copy. The bitmap passed in is recycled when a copy is made, so
     * the caller must not use it after this call.
     */
    public void setBackgroundImage(Bitmap bitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = bitmap.getWidth();
        options.outHeight = bitmap.getHeight();
        int inSampleSize = calculateInSampleSize(options);

        if (inSampleSize > 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()
                            / inSampleSize,
                    bitmap.getHeight() / inSampleSize, true);
            bitmap.recycle();
            bitmap = scaled;
        }

        setBackgroundTexture(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints red in the layout editor, where init skipped GL setup.
        if (isInEditMode()) {
            canvas.drawColor(Color.RED);
        }
        super.onDraw(canvas);
    }

    public void saveTo(File savePoint) {
        // Runs on the calling thread; onSurfaceChanged also calls it on the GL thread before
        // releasing the canvas.
        mMelnorixLib.save(savePoint.getAbsolutePath());
    }

    public void loadFrom(File savePoint) {
        final String path = savePoint.getAbsolutePath();
        // Queued so the library loads with the GL context current.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mMelnorixLib.load(path);
                requestRender();
            }
        });
    }

    @Override
    public void onResume() {
        // The flag makes repeated calls do nothing and keeps GLSurfaceView's pause and resume
        // calls paired.
        if (mRendererSet && mIsPaused) {
            super.onResume();
            mIsPaused = false;
        }
    }

    @Override
    public void onPause() {
        if (mRendererSet && !mIsPaused) {
            super.onPause();
            mIsPaused = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRendererSet) {
            // Touches reach the detector only once the canvas is initialised; otherwise, or when
            // it returns false, default view handling runs.
            return mIsInitialised && mZoomDragDetector.processTouchEvent(event)
                    || super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }


    /**
     * The capture is taken by handleEvents on a later frame; a non-null listener also resets the
     * zoom detector first.
     */
    public void renderFullCanvas(DLRenderToImageListener listener) {
        mRenderCanvasListener = listener;
        if (listener != null) {
            mZoomDragDetector.reset();
        }
    }

    /**
     * Captures the whole surface rather than only the canvas rectangle, on the next rendered
     * frame.
     */
    public void renderDrawingCache(DLRenderToImageListener listener) {
        mRenderDrawingCacheListener = listener;
        if (listener != null) {
            requestRender();
        }
    }

    public enum CanvasSize {
        SQUARE, BOND_PAPER, DEFAULT
    }

    /**
     * Runs on the thread it is posted to, so the listener gets the bitmap on the UI thread rather
     * than the GL thread.
     */
    static class ScreenshootHandler implements Runnable {
        private Bitmap mBitmap;
        private DLRenderToImageListener mListener;

        ScreenshootHandler(Bitmap bitmap, DLRenderToImageListener cb) {
            mBitmap = bitmap;
            mListener = cb;
        }

        @Override
        public void run() {
            mListener.onImageRendered(mBitmap);
        }
    }

    class Renderer implements GLSurfaceView.Renderer {

        /**
         * Runs on the GL thread after each library step and once at the end of onSurfaceChanged. A
         * non-empty state file is loaded into the library and then deleted, so the restore happens
         * once per save.
         */
        public void handleEvents(GL10 gl) {
            if (MelnorixView.this.isSaveEnabled() && mFileState != null && mFileState.exists()
                    && mFileState.length() > 0) {
                mMelnorixLib.load(mFileState.getAbsolutePath());
                mFileState.delete();
            }

            if (mRenderCanvasListener != null) {
                // The field is cleared before the read, so each request is served once.
                DLRenderToImageListener listener = mRenderCanvasListener;
                mRenderCanvasListener = null;

                // Same bottom-left viewport arithmetic as onTransform, so the read covers exactly
                // the on-screen canvas; the coordinates are truncated to ints.
                final float diff = mDestCanvasRect.height() - viewHeight;
                int x = (int) mDestCanvasRect.left;
                int y = (int) (-mDestCanvasRect.top - diff);
                int width = (int) mDestCanvasRect.width();
                int height = (int) mDestCanvasRect.height();

                int[] pixels = MelnorixLib.getPixels(x, y, width, height);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
                // Rows come bottom-up from GL, so write them in reverse order
                bitmap.setPixels(pixels, width * height - width, -width, 0, 0, width, height);
                // Handed to the UI thread.
                post(new ScreenshootHandler(bitmap, listener));
            }

            if (mRenderDrawingCacheListener != null) {
                DLRenderToImageListener listener = mRenderDrawingCacheListener;
                mRenderDrawingCacheListener = null;

                // Reads the whole surface starting at the GL origin.
                int width = viewWidth;
                int height = viewHeight;
                int stride = width;
                int c = width * height;
                int[] pixels = MelnorixLib.getPixels(0, 0, width, height);
                // Reuses bmpCache at the same size, so every listener of this kind receives the
                // same bitmap object.
                if (bmpCache != null && !bmpCache.isRecycled()) {
                    if (bmpCache.getWidth() != width || bmpCache.getHeight() != height) {
                        bmpCache.recycle();
                        bmpCache = Bitmap.createBitmap(width, height, Config.ARGB_8888);
                    }
                } else {
                    bmpCache = Bitmap.createBitmap(width, height, Config.ARGB_8888);
                }
                // A negative stride fills the bitmap from the last row upwards: with width 4 and
                // height 3 the offset is 8, so GL row 0 lands in bitmap row 2.
                bmpCache.setPixels(pixels, c - stride, -stride, 0, 0, width, height);
                post(new ScreenshootHandler(bmpCache, listener));
            }
        }

        public void onDrawFrame(GL10 gl) {
            // Skips frames until a surface size is known.
            if (viewHeight > 0 && viewWidth > 0) {
                mMelnorixLib.step();
                handleEvents(gl);
            }
        }

        /**
         * Returns early on an unchanged size and only redraws. Otherwise it saves the current
         * drawing to the state file, rebuilds the canvas for the new size, and handleEvents
         * reloads the saved drawing into it.
         */
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.i("doodlely", "onSurfaceChanged " + width + ":" + height + "\t" +
                    MelnorixView.this.
                    getHeight());
            if (viewWidth == width && viewHeight == height) {
                requestRender();
                return;
            }
            mIsInitialised = false;
            mMelnorixLib.onInitBegan(MelnorixView.this);
            // Saves only when a previous canvas exists, i.e. not on the first layout.
            if (mCanvasHeight > 0 && mCanvasWidth > 0) {
                if (isSaveEnabled()) {
                    saveTo(mFileState);
                }
            }
            viewWidth = width;
            viewHeight = height;

            mMelnorixLib.releaseCanvas();
            float scale = getResources().getDisplayMetrics().density;
            if (mCanvasSize == CanvasSize.SQUARE) {
                // Square side is the shorter surface side, e.g. 1080x1920 gives 1080x1080.
                int size = Math.min(width, height);
                mCanvasWidth = size;
                mCanvasHeight = size;
                mMelnorixLib.init(size, size, 2, scale,
                        Color.LTGRAY);
            } else if (mCanvasSize == CanvasSize.BOND_PAPER) {

                // The paper bitmap is generated at the base size, then scaled by density; the
                // canvas takes the scaled size.
                mBackgroundBitmap = Bitmap.createBitmap(BOND_PAPER_WIDTH, BOND_PAPER_HEIGHT,
                        Config.ARGB_8888);
                MelnorixLib.generatePapirus(mBackgroundBitmap);
                if (scale != 1f) {
                    int w = (int) (mBackgroundBitmap.getWidth() * scale);
                    int h = (int) (mBackgroundBitmap.getHeight() * scale);

                    Bitmap scaled = Bitmap.createScaledBitmap(mBackgroundBitmap, w, h, true);
                    mBackgroundBitmap.recycle();
                    mBackgroundBitmap = scaled;
                }
                mCanvasWidth = mBackgroundBitmap.getWidth();
                mCanvasHeight = mBackgroundBitmap.getHeight();
                mMelnorixLib.init(mCanvasWidth, mCanvasHeight, 2, scale,
                        Color.BLACK);
            } else {
                if (mBackgroundBitmap != null) {
                    // The canvas takes the background size after fitting it to the texture limit.
                    // The old bitmap may still back the view's background drawable, so it is
                    // recycled on the UI thread only after that background is cleared.
                    if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
                        int maxSize[] = new int[1];
                        glGetIntegerv(GL_MAX_TEXTURE_SIZE, maxSize, 0);
                        if (mBackgroundBitmap.getWidth() > maxSize[0] ||
                                mBackgroundBitmap.getHeight() > maxSize[0]) {
                            final Bitmap bitmap = mBackgroundBitmap;
                            float s = Math.min((float) maxSize[0] / bitmap.getWidth(),
                                    (float) maxSize[0] / bitmap.getHeight());

                            mBackgroundBitmap = Bitmap.createScaledBitmap(bitmap,
                                    (int) (bitmap.getWidth() * s), (int) (bitmap.getHeight() * s),
                                    true);

                            post(new Runnable() {
                                public void run() {
                                    setBackgroundColor(0);
                                    bitmap.recycle();
                                }
                            });
                        }
                    }
                    mCanvasWidth = mBackgroundBitmap.getWidth();
                    mCanvasHeight = mBackgroundBitmap.getHeight();
                    mMelnorixLib.init(mCanvasWidth, mCanvasHeight, 1, scale,
                            Color.BLACK);
                } else {
                    // Without a background, the canvas matches the surface.
                    mCanvasWidth = width;
                    mCanvasHeight = height;
                    mMelnorixLib.init(width, height, 2, scale,
                            Color.LTGRAY);
                }
            }

            // Uploads when no texture exists in this context, after onSurfaceCreated or after
            // setBackgroundTexture reset it.
            if (mBackgroundTexture == -1 && mBackgroundBitmap != null) {
                mBackgroundTexture = bitmapToTexture(mBackgroundBitmap);
            }
            if (mBackgroundTexture != -1) {
                mMelnorixLib.setBackgroundImage(mBackgroundTexture,
                        mBackgroundBitmap.getWidth(),
                        mBackgroundBitmap.getHeight());
            }

            // Fit scale is the smaller ratio: a 1080x1920 surface and a 1200x1600 canvas give 0.9
            // and 1.2, so 0.9.
            float scaleKoef = width / (float) mCanvasWidth;
            float scaleKoef1 = height / (float) mCanvasHeight;
            if (scaleKoef < scaleKoef1) {
                mCanvasScale = scaleKoef;
            } else {
                mCanvasScale = scaleKoef1;
            }
            float penalty = 0f;
            // The minimum zoom is min(s, 1/s) and the upper bound min(4, 4/s): s = 0.9 gives 0.9
            // and 4, and s = 2 gives 0.5 and 2.
            float canvasScale = Math.min(mCanvasScale, 1f / mCanvasScale);
            float scaleLimit = Math.min(4f, 4.0f / mCanvasScale);

            int[] params = new int[2];
            glGetIntegerv(GL_MAX_VIEWPORT_DIMS, params, 0);
            int maxWidth = params[0];
            int maxHeight = params[1];

            // Integer division: a 4096x4096 viewport limit with a 1200x1600 canvas gives min(3, 2)
            // = 2, so maxScale is min(2, 4) = 2.
            int maxDim = Math.min(maxWidth / mCanvasWidth,
                    maxHeight / mCanvasHeight);

            float maxScale = Math.min(maxDim, scaleLimit);

            mZoomDragDetector.setPosLimit(0, 0, mCanvasWidth, mCanvasHeight, width, height);
            // Starts at the fit scale, capped at 1, with zero offset, before the new limits are
            // applied.
            mZoomDragDetector.reset(Math.min(mCanvasScale, 1f), penalty, penalty);
            mZoomDragDetector.setScaleLimit(canvasScale, maxScale);

            mZoomDragDetector.reset();

            // Restores the drawing saved above into the new canvas and serves any pending capture.
            handleEvents(gl);

            mMelnorixLib.onInit(MelnorixView.this);

            // Clears the view's white background on the UI thread so the GL surface shows.
            post(new Runnable() {
                public void run() {
                    setBackgroundColor(0);
                }
            });

            // Set last, so touches and background swaps wait until the canvas and zoom limits are
            // in place.
            mIsInitialised = true;
            requestRender();
        }

        /**
         * A new context loses old textures, so the texture is marked absent. Zeroing the view size
         * makes the next onSurfaceChanged rebuild the canvas instead of returning early.
         */
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.i("doodlely", "onSurfaceCreated");
            gl.glClearColor(1, 1, 1, 1);

            viewWidth = viewHeight = 0;
            mIsInitialised = false;
            mBackgroundTexture = -1;
        }
    }

}
