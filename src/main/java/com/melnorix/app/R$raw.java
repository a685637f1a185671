package com.melnorix.app;

/**
 * Raw resource IDs. Open them as byte streams with Resources.openRawResource.
 */
public final class R$raw {
    public static final int gtm_analytics = 2131165184;
    public static final int keep = 2131165185;

    public R$raw() {
    }
}
