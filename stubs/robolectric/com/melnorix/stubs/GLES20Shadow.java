// Stand-in for the device's GL driver behind android.opengl.GLES20 (limits like a device's, texture
// ids and the pixels uploaded to each texture, which the libmelnorix stand-in reads through JNI).
package com.melnorix.stubs;

import android.opengl.GLES20;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * glGetIntegerv answers GL_MAX_TEXTURE_SIZE 4096 and GL_MAX_VIEWPORT_DIMS 4096, 4096 (other names:
 * zeros); glGenTextures (ShadowGLES20's) hands out increasing ids; glBindTexture(GL_TEXTURE_2D)
 * remembers the bound texture, which GLUtilsShadow's texImage2D fills. The texture store belongs to
 * the test's Application, so each test starts empty (Robolectric calls no @Resetter of a shadow
 * registered through robolectric.properties).
 */
@Implements(GLES20.class)
public class GLES20Shadow extends ShadowGLES20 {
    public static final int MAX_SIZE = 4096;
    private static State state;

    private static final class State {
        final WeakReference<Object> app;
        final Map<Integer, int[]> pixels = new HashMap<>();
        int bound;
        State(Object app) { this.app = new WeakReference<>(app); }
    }

    private static synchronized State state() {
        Object app = RuntimeEnvironment.getApplication();
        if (state == null || state.app.get() != app) state = new State(app);
        return state;
    }

    /** The ARGB pixels last uploaded to the texture (row-major, top-down), or null. */
    public static synchronized int[] texturePixels(int texture) {
        return state().pixels.get(texture);
    }

    static synchronized void upload(int[] argb) {
        State s = state();
        s.pixels.put(s.bound, argb);
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        int[] v = values(pname);
        System.arraycopy(v, 0, params, offset, Math.min(v.length, params.length - offset));
    }

    private static int[] values(int pname) {
        switch (pname) {
            case GLES20.GL_MAX_TEXTURE_SIZE: return new int[] {MAX_SIZE};
            case GLES20.GL_MAX_VIEWPORT_DIMS: return new int[] {MAX_SIZE, MAX_SIZE};
            default: return new int[1];
        }
    }

    @Implementation
    protected static synchronized void glBindTexture(int target, int texture) {
        if (target == GLES20.GL_TEXTURE_2D) state().bound = texture;
    }

    @Implementation
    protected static synchronized void glDeleteTextures(int n, int[] textures, int offset) {
        State s = state();
        for (int i = 0; i < n; i++) {
            s.pixels.remove(textures[offset + i]);
            if (s.bound == textures[offset + i]) s.bound = 0;
        }
    }
}
