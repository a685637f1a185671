package com.melnorix.app;

/**
 * Launcher icon ID. The matching image is chosen per screen density.
 */
public final class R$mipmap {
    public static final int ic_launcher = 2130903040;

    public R$mipmap() {
    }
}
