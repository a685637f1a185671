package com.melnorix.app;

/**
 * Menu resource IDs for MenuInflater.inflate, separate from the item IDs in R$id.
 */
public final class R$menu {
    public static final int editor = 2131755008;
    public static final int main = 2131755009;
    public static final int selection = 2131755010;
    public static final int sharing = 2131755011;

    public R$menu() {
    }
}
