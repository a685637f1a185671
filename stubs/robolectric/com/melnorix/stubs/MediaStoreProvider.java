// Stand-in for the device's media store (android.provider.MediaStore's provider, authority "media"):
// the images table only, in an in-memory SQLite database. Register it in each test with
// Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
package com.melnorix.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves content://media/&lt;volume&gt;/images/media and .../images/media/&lt;id&gt;. Like a device's,
 * insert and update fill bucket_display_name from the folder that holds _data, and insert fills
 * date_added (seconds) when it is missing. Changes are notified on the resolver.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String TABLE = "images";
    private static final int IMAGES = 1, IMAGE_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "*/images/media", IMAGES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/images/media/#", IMAGE_ID);
    }

    /** The last provider's database, closed when the next one starts (Robolectric never shuts a
     * provider down), so finalizers don't report it as leaked. */
    private static SQLiteDatabase last;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        synchronized (MediaStoreProvider.class) {
            if (last != null && last.isOpen()) last.close();
            last = db;
        }
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " title TEXT, description TEXT, mime_type TEXT, datetaken INTEGER,"
                + " orientation INTEGER, bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor c = db.query(TABLE, projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        if (match(uri) == IMAGES) return "vnd.android.cursor.dir/image";
        try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "image/*";
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) != IMAGES) throw new IllegalArgumentException("Cannot insert into " + uri);
        ContentValues v = withBucket(values);
        if (!v.containsKey("date_added")) v.put("date_added", System.currentTimeMillis() / 1000);
        long id = db.insert(TABLE, null, v);
        if (id < 0) return null;
        Uri row = ContentUris.withAppendedId(uri, id);
        notifyChange(row);
        return row;
    }

    /** Like a device's, deleting an image row deletes its file too. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor c = query(uri, new String[] {"_data"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) if (c.getString(0) != null) new File(c.getString(0)).delete();
        }
        int n = db.delete(TABLE, where(uri, selection), args(uri, selectionArgs));
        if (n > 0) notifyChange(uri);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = db.update(TABLE, withBucket(values), where(uri, selection), args(uri, selectionArgs));
        if (n > 0) notifyChange(uri);
        return n;
    }

    /** Opens the file that a row's _data names, as a device's provider does for its content Uris. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    private static int match(Uri uri) {
        int m = MATCHER.match(uri);
        if (m == UriMatcher.NO_MATCH) throw new IllegalArgumentException("Unknown URI " + uri);
        return m;
    }

    /** The id form adds "_id = ?" (its value is the last argument, see args). */
    private static String where(Uri uri, String selection) {
        if (match(uri) == IMAGES) return selection;
        return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (match(uri) == IMAGES) return selectionArgs;
        String[] a = selectionArgs == null ? new String[0] : selectionArgs;
        String[] all = java.util.Arrays.copyOf(a, a.length + 1);
        all[a.length] = uri.getLastPathSegment();
        return all;
    }

    private static ContentValues withBucket(ContentValues values) {
        ContentValues v = new ContentValues(values);
        String data = v.getAsString("_data");
        File folder = data == null ? null : new File(data).getParentFile();
        if (folder != null) v.put("bucket_display_name", folder.getName());
        return v;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public void shutdown() {
        db.close();
    }
}
