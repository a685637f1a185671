// Stand-in for the texture upload of android.opengl.GLUtils (the device's driver keeps the pixels):
// texImage2D copies the bitmap's ARGB pixels into GLES20Shadow's store for the bound texture.
package com.melnorix.stubs;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadows the native call under every texImage2D overload (the 4-, 5- and 6-argument ones), so the
 * real null and recycled-bitmap checks still run.
 */
@Implements(GLUtils.class)
public class GLUtilsShadow {
    @Implementation
    protected static int native_texImage2D(int target, int level, int internalformat, Bitmap bitmap,
            int type, int border) {
        if (level == 0) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] argb = new int[w * h];
            bitmap.getPixels(argb, 0, w, 0, 0, w, h);
            GLES20Shadow.upload(argb);
        }
        return 0;
    }
}
