package com.melnorix.app;

/**
 * XML resource ID. Parse the file through Resources.getXml(id).
 */
public final class R$xml {
    public static final int method = 2131099648;

    public R$xml() {
    }
}
