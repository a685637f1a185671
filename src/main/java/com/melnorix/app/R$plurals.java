package com.melnorix.app;

/**
 * Pass these to getQuantityString with a count, which selects the plural form.
 */
public final class R$plurals {
    public static final int count_selection = 2131296256;
    public static final int dialog_delete_drawing = 2131296257;

    public R$plurals() {
    }
}
