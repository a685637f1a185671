package com.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash reporter the app starts and reports handled errors to; the real service
 * can't be identified or had. It only logs.
 */
public final class z {

    private z() {
    }

    /** Starts the reporter for the given app id. */
    public static void a(Context context, String appId) {
        Log.i("CrashReporter", "started for " + appId);
    }

    /** Reports a handled error. */
    public static void a(Throwable error) {
        Log.w("CrashReporter", "handled error", error);
    }
}
