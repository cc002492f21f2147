/*
 * Serves a fixed list of files through a content provider registered under the "media" authority,
 * so that code querying MediaStore gets rows for exactly the files a test registered. register
 * replaces the static list and installs the provider, and query builds a fresh in-memory cursor
 * from that list on every call.
 */
package com.box.wifihomelib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stands in for the system's MediaStore ("media" authority) in tests: its files table lists the
 * files a test gives it, with _id, _data and _size.
 */
public class MediaStoreFiles extends ContentProvider {

    /**
     * Static and shared with every provider instance; it stays filled until the next register call
     * replaces it.
     */
    public static final List<File> files = new ArrayList<>();

    /** Lists these files (and only these) in the MediaStore. */
    public static void register(File... listed) {
        // Clearing first means a call with no files leaves an empty table rather than the last
        // test's files.
        files.clear();
        files.addAll(Arrays.asList(listed));
        Robolectric.setupContentProvider(MediaStoreFiles.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Without a projection the three default columns are used; the row values are picked by
        // column name.
        String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_size"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                // Ids count from 1 in list order, and every column other than _id and _data gets
                // the file's length, so two files with projection {"_data","_size"} give two rows
                // of (path, length).
                row[c] = "_id".equals(columns[c]) ? (Object) (i + 1)
                        : "_data".equals(columns[c]) ? file.getAbsolutePath() : (Object) file.length();
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
