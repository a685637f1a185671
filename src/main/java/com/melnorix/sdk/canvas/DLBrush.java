/*
 * Pairs a brush type with a DLColor, both built in the private constructor from a numeric id and
 * RGBA floats; an id with no match becomes DLBrushType.Unknown. getResName derives a drawable name
 * from the type and colour name. resolveResId turns that name into the thumbnail id that
 * BrushesAdapter loads, and the id stays 0 until then.
 */
package com.melnorix.sdk.canvas;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.util.Locale;

/**
 * The DLBrush object which contains all brush details used for drawing.
 *
 */
public class DLBrush {
    private DLBrushType mBrushType;
    private DLColor mColor;
    /**
     * 0 until resolveResId finds a matching drawable.
     */
    private int mThumbResId;

    private DLBrush(int id, float r, float g, float b, float a, String name) {
        mBrushType = DLBrushType.fromId(id);
        mColor = new DLColor(r, g, b, a, name);
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;

        if (o instanceof DLBrush) {
            DLBrush other = (DLBrush) o;

            // Equal when the ids match and the packed ARGB colours match; colour names are not
            // compared.
            ret = other.getBrushID() == getBrushID()
                    && other.getColor().equals(this.getColor());
        } else {
            ret = super.equals(o);
        }

        return ret;
    }

    public int getBrushID() {
        return mBrushType.getID();
    }

    public DLBrushType getBrushType() {
        return mBrushType;
    }

    public DLColor getColor() {
        return mColor;
    }

    public int getColorInt() {
        // Alpha is forced to 255, so translucent colours come back opaque.
        return Color.argb(255, mColor.r(), mColor.g(), mColor.b());
    }

    public String getColorName() {
        return mColor.getName();
    }

    /**
     * Takes a PermanentMarker with colour name "Red" through "permanentMarker" and
     * "permanent_Marker" to "pen_permanent_marker_red". With an empty colour name, a Ballpoint
     * gives "pen_ballpoint".
     */
    public String getResName() {
        // pen_brush_name_colorname
        String brushName = mBrushType.name();
        brushName = brushName.substring(0, 1).toLowerCase(Locale.ENGLISH) + brushName.substring(1);
        brushName = brushName.replaceAll("(.)([A-Z])", "$1_$2").trim();
        String colorName = mColor.getName().trim();
        colorName = colorName.length() > 0 ? brushName + "_" + colorName : brushName;
        return ("pen_" + colorName).toLowerCase(Locale.ENGLISH).trim();
    }

    public int getThumbnailResId() {
        return mThumbResId;
    }

    public void resolveResId(Context context) {
        String resName = getResName();
        // Looks the name up among the app package's drawables; getIdentifier returns 0 when none
        // exists.
        this.mThumbResId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        if (0 == mThumbResId) {
            Log.e("MelnorixLib", "Brush: " + mBrushType.name() + "\tUnable to resolve resource for: " + resName);
        }
    }

    @Override
    public String toString() {
        float[] cv = mColor.getValues();
        return mBrushType.name() + "\t" + mColor.getName() + String.format("(%f, %f, %f)", cv[0], cv[1], cv[2]);
    }
}
