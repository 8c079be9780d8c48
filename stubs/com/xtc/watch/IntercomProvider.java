// Stand-in for the XTC watch app's provider (authority com.xtc.watch.intercom), which is another
// maker's app and not on this machine: /register stores the phone's id, /query lists the bound
// watches (MAC_ADDRESS, NAME). Tests register it under that authority and bind watches with bind().
package com.xtc.watch;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IntercomProvider extends ContentProvider {

    private final Map<String, String> watches = new LinkedHashMap<>();
    public String registeredId;

    public void bind(String mac, String name) {
        watches.put(mac, name);
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(Uri.parse("content://com.xtc.watch.intercom/query"), null);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"MAC_ADDRESS", "NAME"});
        for (Map.Entry<String, String> watch : watches.entrySet()) {
            cursor.addRow(new Object[] {watch.getKey(), watch.getValue()});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        registeredId = values == null ? null : values.getAsString("MAC_ADDRESS");
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
