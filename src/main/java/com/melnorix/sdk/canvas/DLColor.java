/*
 * Holds RGBA floats and a name, and caches the packed ARGB int that equals compares.
 */
package com.melnorix.sdk.canvas;

import android.graphics.Color;

/**
 * Brush color as RGBA values in the 0..1 range, together with its name.
 *
 * @see DLBrush
 *
 */
public class DLColor {
    private float[] values = new float[4];
    private String name;
    private final int intColor;

    public DLColor(float r, float g, float b, float a, String name) {
        this.values = new float[] { r, g, b, a };
        this.name = name;
        // Each channel is multiplied by 255 and truncated, so 0.5 becomes 127 and 1.0 becomes 255.
        intColor = Color.argb(a(), r(), g(), b());
    }

    public int a() {
        return (int) (values[3] * 255f);
    }

    public int b() {
        return (int) (values[2] * 255f);
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o instanceof DLColor) {
            // Floats that truncate to the same 0..255 steps compare equal, and the name is
            // ignored.
            ret = ((DLColor) o).intColor == intColor;
        }  else {
            ret = super.equals(o);
        }

        return ret;
    }

    public int g() {
        return (int) (values[1] * 255f);
    }

    public String getName() {
        return name;
    }

    public float[] getValues() {
        // Returns the internal array in r, g, b, a order.
        return values;
    }

    public int r() {
        return (int) (values[0] * 255f);
    }
}
