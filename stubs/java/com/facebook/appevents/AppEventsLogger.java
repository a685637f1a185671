package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's app-event logger, told when the main screen resumes and pauses;
 * the service it reports to can't be had. It only logs.
 */
public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    /** The app came to the foreground. */
    public static void activateApp(Context context) {
        Log.i("AppEvents", "activated " + context.getClass().getSimpleName());
    }

    /** The app went to the background. */
    public static void deactivateApp(Context context) {
        Log.i("AppEvents", "deactivated " + context.getClass().getSimpleName());
    }
}
