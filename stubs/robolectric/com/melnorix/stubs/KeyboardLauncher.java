package com.melnorix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.melnorix.app.MelnorixKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the cloud clipboard stand-in, points the app at it, starts the drawing keyboard in a text
 * field in its host, Robolectric, and prints what the input view shows (each visible view with its
 * id) and the server's URL.
 * Run: mvn -q test -Dtest=KeyboardLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardLauncher {

    @Test
    public void launch() throws Exception {
        CloudClipboardServer server = CloudClipboardServer.start(0);
        System.setProperty("melnorix.url", server.url());  // read when the keyboard is built
        try {
            MelnorixKeyboard ime = Robolectric.buildService(MelnorixKeyboard.class).create().get();
            // On a device the service's own context inflates its views (android:onClick finds the
            // keyboard's methods); Robolectric attaches services to the application's context.
            ReflectionHelpers.setField(ime, "mInflater", ime.getLayoutInflater().cloneInContext(ime));
            EditText field = new EditText(RuntimeEnvironment.getApplication());
            EditorInfo info = new EditorInfo();
            ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                    ClassParameter.from(IBinder.class, new Binder()));
            ime.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
            ime.showWindow(true);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Cloud clipboard stand-in: " + server.url());
            System.out.println(ime.getClass().getSimpleName() + " shows:");
            AppLauncher.print(ime.getWindow().getWindow().getDecorView(), "  ");
        } finally {
            System.clearProperty("melnorix.url");
            server.stop();
        }
    }
}
