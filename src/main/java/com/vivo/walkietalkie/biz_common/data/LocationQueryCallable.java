/*
 * Runs a prepared location query on the walkie-talkie database and turns the rows into
 * LocationChangeInfo objects. Each object is built from the user_device_id, latitude, longitude,
 * location_time, update_time, address and state_code columns. The kind given at construction picks
 * the result shape: kind 0 yields a list with one entry per row, and any other kind yields only
 * the first row or null. Each branch opens its own cursor, reads it and closes it in a finally
 * block. The query object is used again only from finalize, when the garbage collector reclaims
 * the callable.
 */
package com.vivo.walkietalkie.biz_common.data;

import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.caldeto.CursorColumns;
import app.ui.text.CircleSearchSmearConfig;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class LocationQueryCallable implements Callable {
   /**
    * Fixed at construction and read by both call and finalize; 0 returns a list, and every other
    * value returns a single object or null.
    */
   public final int kind;

   public final UploadCallbackHolder dao;

   public final RoomSQLiteQuery statement;

   public LocationQueryCallable(UploadCallbackHolder dao, RoomSQLiteQuery statement, int kind) {
      super();
      this.kind = kind;
      this.dao = dao;
      this.statement = statement;
   }

   @Override
   public Object call() {
      switch(this.kind) {
         case 0:
            // all rows
            Cursor cursor2 = CircleSearchSmearConfig.query((WalkieTalkieDatabase_Impl) this.dao.database, this.statement, false);
            // Declared outside the try so it can still be returned after the finally block has
            // closed the cursor.
            ArrayList list;
            try {
               // Column positions are looked up by name once, before the loop, and each row is
               // then read by index; the seven names must match the columns the query returns.
               int deviceIdIndex = CursorColumns.indexOf(cursor2, "user_device_id");
               int latitudeIndex = CursorColumns.indexOf(cursor2, "latitude");
               int longitudeIndex = CursorColumns.indexOf(cursor2, "longitude");
               int locationTimeIndex = CursorColumns.indexOf(cursor2, "location_time");
               int updateTimeIndex = CursorColumns.indexOf(cursor2, "update_time");
               int addressIndex = CursorColumns.indexOf(cursor2, "address");
               int stateCodeIndex = CursorColumns.indexOf(cursor2, "state_code");
               // Presized to the row count, so an empty result gives an empty list rather than
               // null.
               list = new ArrayList(cursor2.getCount());

               while(cursor2.moveToNext()) {
                  String deviceId = cursor2.getString(deviceIdIndex);
                  double latitude = cursor2.getDouble(latitudeIndex);
                  double longitude = cursor2.getDouble(longitudeIndex);
                  long locationTime = cursor2.getLong(locationTimeIndex);
                  long updateTime = cursor2.getLong(updateTimeIndex);
                  String address = cursor2.getString(addressIndex);
                  int stateCode = cursor2.getInt(stateCodeIndex);
                  list.add(new LocationChangeInfo(deviceId, latitude, longitude, locationTime, updateTime, address, stateCode));
               }
            } finally {
               // Runs whether reading succeeds or throws, so the cursor is closed in both cases;
               // an exception still propagates out of call.
               cursor2.close();
            }
            return list;
         default:
            // first row only
            Cursor cursor = CircleSearchSmearConfig.query((WalkieTalkieDatabase_Impl) this.dao.database, this.statement, false);
            LocationChangeInfo info;
            try {
               int deviceIdIndex = CursorColumns.indexOf(cursor, "user_device_id");
               int latitudeIndex = CursorColumns.indexOf(cursor, "latitude");
               int longitudeIndex = CursorColumns.indexOf(cursor, "longitude");
               int locationTimeIndex = CursorColumns.indexOf(cursor, "location_time");
               int updateTimeIndex = CursorColumns.indexOf(cursor, "update_time");
               int addressIndex = CursorColumns.indexOf(cursor, "address");
               int stateCodeIndex = CursorColumns.indexOf(cursor, "state_code");
               // moveToFirst is false when the result is empty, which gives null, and any rows
               // after the first are ignored.
               if (cursor.moveToFirst()) {
                  info = new LocationChangeInfo(
                     cursor.getString(deviceIdIndex),
                     cursor.getDouble(latitudeIndex),
                     cursor.getDouble(longitudeIndex),
                     cursor.getLong(locationTimeIndex),
                     cursor.getLong(updateTimeIndex),
                     cursor.getString(addressIndex),
                     cursor.getInt(stateCodeIndex)
                  );
               } else {
                  info = null;
               }
            } finally {
               cursor.close();
            }
            return info;
      }
   }

   @Override
   public void finalize() {
      // Both kinds do the same thing here; finalize runs when the garbage collector reclaims this
      // object, not when call returns.
      switch(this.kind) {
         case 0:
            this.statement.b();
            return;
         default:
            this.statement.b();
      }
   }
}
