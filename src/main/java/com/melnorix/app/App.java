package com.melnorix.app;

import android.app.Application;
import android.util.Log;

/**
 * The application. Events and screen views go to the analytics tracker, a service that is not
 * rebuilt here: this stand-in only logs them.
 */
public class App extends Application {

    public static void sendEvent(String category, String action, String label) {
        Log.i("Analytics", "event " + category + " / " + action + " / " + label);
    }

    public static void sendScreenView(String screenName) {
        Log.i("Analytics", "screen " + screenName);
    }
}
