/*
 * Checks that every resource pinned in src/main/res/values/public.xml keeps its listed id. For
 * each type, name and hex id entry, it reads the matching field from the app's R class and the
 * SDK's R class and asks the runtime resources for that id's entry name and type. Dots in names
 * become underscores in field names, as in R classes.
 */
package com.melnorix.app;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    @Test
    public void everyPinnedRFieldNamesItsOwnResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String publicXml;
        try (InputStream in = new java.io.FileInputStream("src/main/res/values/public.xml")) {
            publicXml = new String(in.readAllBytes(), "UTF-8");
        }
        // Group 1 is the type, group 2 the name and group 3 the hex id without "0x"; the
        // attributes must appear in that order to match.
        Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"0x(\\w+)\"").matcher(publicXml);
        int count = 0;
        while (m.find()) {
            String field = m.group(2).replace('.', '_');
            int id = R.class.getClassLoader().loadClass("com.melnorix.app.R$" + m.group(1))
                    .getField(field).getInt(null);
            assertEquals(m.group(1) + "/" + field, Integer.parseInt(m.group(3), 16), id);
            assertEquals(m.group(2), res.getResourceEntryName(id));
            assertEquals(m.group(1), res.getResourceTypeName(id));
            assertEquals(id, com.melnorix.sdk.R.class.getClassLoader()
                    .loadClass("com.melnorix.sdk.R$" + m.group(1)).getField(field).getInt(null));
            count++;
        }
        // The expected number of entries is fixed, so adding or removing a pinned entry fails here
        // until this number is changed.
        assertEquals(167, count);
    }
}
