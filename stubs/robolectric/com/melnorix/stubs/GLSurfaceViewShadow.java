// Stand-in for the GL thread of android.opengl.GLSurfaceView (the device's EGL surface and render
// loop): Robolectric never runs a Renderer, so this shadow runs it on the main looper.
package com.melnorix.stubs;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * After setRenderer, each step (posted to the main looper, coalesced) does what the GL thread
 * would once the view is attached and has a size: onSurfaceCreated(gl, null) once,
 * onSurfaceChanged(gl, w, h) first and whenever the size changes (a layout listener posts a step),
 * the queued events in order, then onDrawFrame if a render was requested (or in
 * RENDERMODE_CONTINUOUSLY) and the view is not paused. Detaching drops the surface: re-attaching
 * creates it again. No GL thread is started.
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceViewShadow extends ShadowGLSurfaceView {
    /** A GL10 whose methods do nothing and return 0 / false / null. */
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals")
                        ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "GL10 stand-in";
                Class<?> type = method.getReturnType();
                return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
            });

    @RealObject private GLSurfaceView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Runnable> events = new ArrayDeque<>();
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean created, paused, drawRequested = true, stepPosted;
    private int width, height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer r) {
        if (renderer != null) throw new IllegalStateException("setRenderer has already been called for this instance.");
        renderer = r;
        view.addOnLayoutChangeListener((v, l, t, right, bottom, ol, ot, oRight, oBottom) -> {
            if (right - l != width || bottom - t != height) post();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { drawRequested = true; post(); }
            @Override public void onViewDetachedFromWindow(View v) { created = false; width = height = 0; }
        });
        post();
    }

    /** Runs one step of the GL thread now (tests may call it; normally it is posted). */
    public void step() {
        stepPosted = false;
        int w = view.getWidth(), h = view.getHeight();
        // Like a device's, the surface exists while the view is attached and has a size.
        if (renderer == null || !view.isAttachedToWindow() || w <= 0 || h <= 0) return;
        if (!created) {
            created = true;
            renderer.onSurfaceCreated(GL, null);
        }
        if (w != width || h != height) {
            width = w;
            height = h;
            drawRequested = true;
            renderer.onSurfaceChanged(GL, w, h);
        }
        while (!events.isEmpty()) events.poll().run();
        if (!paused && (drawRequested || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY)) {
            drawRequested = false;
            renderer.onDrawFrame(GL);
        }
    }

    private void post() {
        if (!stepPosted) {
            stepPosted = true;
            main.post(this::step);
        }
    }

    @Implementation protected void requestRender() { drawRequested = true; post(); }
    @Implementation protected void queueEvent(Runnable r) { events.add(r); post(); }
    @Implementation protected void setRenderMode(int mode) { renderMode = mode; }
    @Implementation protected int getRenderMode() { return renderMode; }
    @Implementation @Override protected void onPause() { paused = true; }
    @Implementation @Override protected void onResume() { paused = false; drawRequested = true; post(); }
    // ShadowSurfaceView's FakeSurfaceHolder.emitSurfaceChanged lands here (the real one needs the GL thread).
    @Implementation protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) { post(); }

    public GLSurfaceView.Renderer getRenderer() { return renderer; }
}
