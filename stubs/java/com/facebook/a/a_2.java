package com.facebook.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app-event logging service told when the main screen resumes and pauses; the
 * real service can't be had. It only logs.
 */
public final class a_2 {

    private a_2() {
    }

    /** The app came to the foreground. */
    public static void a(Context context) {
        Log.i("AppEvents", "activated " + context.getClass().getSimpleName());
    }

    /** The app went to the background. */
    public static void b(Context context) {
        Log.i("AppEvents", "deactivated " + context.getClass().getSimpleName());
    }
}
