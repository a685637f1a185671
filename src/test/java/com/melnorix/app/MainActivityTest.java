package com.melnorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithToolbarEmptyGridIntroAndAddMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_intro).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.welcome_text_view)).getText().toString().startsWith("Welcome"));

        FloatingActionMenu menu = (FloatingActionMenu) activity.findViewById(R.id.menu_add);
        menu.open(true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(menu.isOpened());
        menu.close(true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(!menu.isOpened());
    }
}
