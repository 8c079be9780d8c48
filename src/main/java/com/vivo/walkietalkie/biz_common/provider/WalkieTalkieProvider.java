/*
 * Lets other apps read whether the intercom is connected and ask it to disconnect. A query on the
 * bluetooth path returns a one-row cursor whose isConnected column is 1 when the device role is 2
 * and 0 otherwise. The disconnect call disconnects only when the role is 2, yet always returns
 * success 0. Insert, delete and update change nothing.
 */
package com.vivo.walkietalkie.biz_common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager;

public class WalkieTalkieProvider extends ContentProvider {
    public UriMatcher uriMatcher;

    @Override
    public final boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.vivo.walkietalkie.provider", "bluetooth", 0);
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        // Any other URI gets a null cursor.
        if (uriMatcher.match(uri) == 0) {
            // Clears the caller's identity so the SDK calls run as this app, then restores it
            // before building the result.
            final long callerIdentity = Binder.clearCallingIdentity();
            boolean isConnected = BluetoothSdkManager.getInstance(getContext().getApplicationContext()).getDeviceRole()
                    == 2;
            Binder.restoreCallingIdentity(callerIdentity);

            final MatrixCursor cursor = new MatrixCursor(new String[] {"isConnected"});
            cursor.addRow(new Object[] {isConnected ? 1 : 0});
            return cursor;
        }
        return null;
    }

    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        if ("disconnect".equals(method)) {
            String from = null;
            if (extras != null && extras.containsKey("from")) {
                // Used only for logging. It stays null when the key is absent and becomes "" when
                // the key is present with a null value.
                from = extras.getString("from", "");
            }
            final long callerIdentity = Binder.clearCallingIdentity();

            BluetoothSdkManager manager = BluetoothSdkManager.getInstance(getContext().getApplicationContext());
            boolean isConnected = manager.getDeviceRole() == 2;
            LogUtils.debug(
                    "WalkieTalkieProvider",
                    "call disconnect from = " + from + " isConnected = " + isConnected
            );
            if (isConnected) {
                // The current device's label serves as the device id to disconnect.
                manager.disconnectBleDevice(-1, manager.deviceInfo.label);
            }

            Binder.restoreCallingIdentity(callerIdentity);

            Bundle bundle = new Bundle();
            // Returned whether or not a disconnect happened.
            bundle.putInt("success", 0);
            return bundle;
        }
        // Methods other than disconnect go to the base implementation.
        return super.call(method, arg, extras);
    }

    @Override
    public final String getType(Uri uri) {
        if (uriMatcher.match(uri) == 0) {
            return "com.vivo.walkietalkie.provider.bluetooth";
        }
        // Unmatched URIs get an empty type string instead of null.
        return "";
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }
}
