/*
 * Tests the gallery helpers in Utils against the stub media store registered before each test.
 * They cover saving bitmaps and listing them newest first, removing rows by id, by id list and
 * through a batch operation, and reading an image's orientation from the store, else from EXIF,
 * else as 0. Small helpers make solid-colour bitmaps, insert rows with a path and an optional
 * orientation, and list the store's ids in ascending order. A recording subclass of the stub
 * provider keeps every cursor it returns, so the orientation test can check that each was closed.
 */
package com.melnorix.sdk;

import static org.junit.Assert.*;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.melnorix.sdk.utils.Utils;
import com.melnorix.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryUtilsTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    static Bitmap filled(int color) {
        // A 40x30 bitmap; the save test checks the width of 40 again after decoding.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * orientation may be null; the new row's id is parsed from the returned Uri's last segment and
     * returned as a string.
     */
    String insert(File file, Integer orientation) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.ORIENTATION, orientation);
        return String.valueOf(ContentUris.parseId(context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row)));
    }

    List<String> ids() {
        List<String> ids = new ArrayList<>();
        // Sorting by _id gives the ids in insert order, so they compare directly with the lists
        // built by the tests.
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, null, null, "_id")) {
            while (c.moveToNext()) ids.add(c.getString(0));
        }
        return ids;
    }

    @Test
    public void savedDoodlesAreListedNewestFirstFromTheMelnorixFolder() throws Exception {
        Uri red = Utils.saveImageToGallery(context, filled(Color.RED));
        // A short pause between the two saves, so that newest-first ordering can tell them apart.
        Thread.sleep(10);
        Uri blue = Utils.saveImageToGallery(context, filled(Color.BLUE));
        // A row outside the app's picture folder, which the listing must leave out.
        insert(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo.jpg"), null);

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Melnorix");
        try (Cursor c = Utils.createMelnorixImagesCursor(context)) {
            assertEquals(2, c.getCount());
            // Expected order: blue, the newer save, then red.
            for (Object[] expected : new Object[][] {{blue, Color.BLUE}, {red, Color.RED}}) {
                assertTrue(c.moveToNext());
                // Column 0 is the row id, column 1 the path and column 2 the title.
                assertEquals(ContentUris.parseId((Uri) expected[0]), c.getLong(0));
                assertEquals("Melnorix doodle", c.getString(2));
                File file = new File(c.getString(1));
                assertEquals(folder, file.getParentFile());
                Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
                assertEquals(40, saved.getWidth());
                int p = saved.getPixel(20, 15);
                // Each channel is snapped to 0 or 255 at 128, so JPEG drift doesn't matter; e.g.
                // (250,3,6) becomes (255,0,0), which is Color.RED.
                assertEquals((int) expected[1], Color.rgb(Color.red(p) > 128 ? 255 : 0, Color.green(p) > 128 ? 255 : 0, Color.blue(p) > 128 ? 255 : 0));
            }
        }
    }

    @Test
    public void removalsByIdByListAndInABatch() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Melnorix");
        List<String> all = new ArrayList<>();
        // Five rows whose ids ascend in insert order.
        for (int i = 0; i < 5; i++) all.add(insert(new File(folder, i + ".jpg"), null));

        Utils.removeImageFromGallery(context, all.get(1));
        assertEquals(Arrays.asList(all.get(0), all.get(2), all.get(3), all.get(4)), ids());
        Utils.removeImageFromGallery(context, Arrays.asList(all.get(0), all.get(3)));
        assertEquals(Arrays.asList(all.get(2), all.get(4)), ids());
        // removeRequest builds a ContentProviderOperation, which applyBatch runs against the
        // store.
        ArrayList<ContentProviderOperation> batch = new ArrayList<>(Arrays.asList(Utils.removeRequest(all.get(4))));
        context.getContentResolver().applyBatch(MediaStore.AUTHORITY, batch);
        assertEquals(Arrays.asList(all.get(2)), ids());
    }

    static File jpeg(String name, int exifOrientation) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            filled(Color.GRAY).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An orientation of 0 writes no EXIF tag at all.
        if (exifOrientation != 0) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        }
        return file;
    }

    /** The media store, keeping each cursor it hands out. */
    public static class RecordingMediaStore extends MediaStoreProvider {
        /**
         * Static, so the test can read it without holding the provider instance; it outlives a
         * single test, which is why the test clears it first.
         */
        public static final List<Cursor> given = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor c = super.query(uri, projection, selection, selectionArgs, sortOrder);
            given.add(c);
            return c;
        }
    }

    @Test
    public void orientationComesFromTheMediaStoreElseExifElseZero() throws Exception {
        // Registers the recording provider under the media store authority for this test.
        Robolectric.setupContentProvider(RecordingMediaStore.class, MediaStore.AUTHORITY);
        RecordingMediaStore.given.clear();
        File upsideDown = jpeg("upside_down.jpg", ExifInterface.ORIENTATION_ROTATE_180);
        // The file's EXIF says 180, while its row in the store says 270.
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(insert(upsideDown, 270)));

        // For a content Uri, the store's value wins over EXIF.
        assertEquals(270, Utils.getImageOrientation(context, row));
        // A file Uri has no row, so the EXIF tag gives 180.
        assertEquals(180, Utils.getImageOrientation(context, Uri.fromFile(upsideDown)));
        assertEquals(0, Utils.getImageOrientation(context, Uri.fromFile(jpeg("plain.jpg", 0))));
        // A missing file and a row id with no row both fall back to 0.
        assertEquals(0, Utils.getImageOrientation(context, Uri.fromFile(new File("/no/such.jpg"))));
        assertEquals(0, Utils.getImageOrientation(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999)));
        // Only the two content Uri lookups query the store; file Uris never do.
        assertEquals(2, RecordingMediaStore.given.size());
        for (Cursor c : RecordingMediaStore.given) assertTrue(c.isClosed());
    }
}
