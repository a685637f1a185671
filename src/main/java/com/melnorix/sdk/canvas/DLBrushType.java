package com.melnorix.sdk.canvas;

/**
 * The Brush Types enumeration which is used in conjunction with the {@link DLBrush} which contains all the brush details used for drawing.
 *
 * Note that {@link #Unknown} will be used when the native layer has a brush type which does not exist in this enumeration.
 *
 */
public enum DLBrushType {
    Eraser(2003723334),
    MagicEraser(307650346),
    Pencil(1766469155),
    Crayon(452105090),
    Ballpoint(1394754929),
    PermanentMarker(1885553251),
    Highlighter(842692149),
    DryeraseMarker(874720594),
    Unknown(0);

    private int id;

    DLBrushType(int id) {
        this.id = id;
    }

    /**
     * An unmatched id is stored on the shared Unknown constant, so Unknown.getID() returns the
     * most recent unmatched id for every holder.
     */
    public static DLBrushType fromId(int id) {
        DLBrushType[] values = DLBrushType.values();

        for (DLBrushType brushType : values) {
            if (brushType.id == id) {
                return brushType;
            }
        }

        DLBrushType.Unknown.id = id;

        return DLBrushType.Unknown;
    }

    public int getID() {
        return this.id;
    }
}
