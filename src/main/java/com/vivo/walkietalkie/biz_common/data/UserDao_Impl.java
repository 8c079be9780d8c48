/*
 * Data access object for the user_info table that wraps the database in insert, update, delete and
 * single-row lookup methods. The constructor creates the insert and update adapters and one
 * QueryStatement per write operation, each selected by a number passed in. Every write runs in the
 * same order: database.b, then database.c, then the work, then database.o only if the work did not
 * throw, and database.k in a finally block.
 */
package com.vivo.walkietalkie.biz_common.data;

import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.caldeto.CursorColumns;
import app.ui.text.CircleSearchSmearConfig;

public final class UserDao_Impl {
   public final QueryStatement clearAllStatement;

   public final BlankOperate insertAdapter;

   public final QueryStatement markDeletedStatement;

   public final BluetoothDataParser updateAdapter;

   public final WalkieTalkieDatabase_Impl database;

   public final QueryStatement deleteStatement;

   public final QueryStatement setConnectStatement;

   public final QueryStatement setIntercomStatement;

   public final QueryStatement setNoReminderStatement;

   public final QueryStatement setOnlineStatement;

   public final QueryStatement setReadStatement;

   public final QueryStatement setScreenStatement;

   public final QueryStatement setSourceStatement;

   /**
    * The second argument picks which statement each QueryStatement stands for, so each number must
    * stay with its field; swapping two numbers would make those fields run each other's SQL.
    */
   public UserDao_Impl(WalkieTalkieDatabase_Impl database) {
      super();
      this.database = database;
      this.insertAdapter = new BlankOperate(database, 6);
      this.updateAdapter = new BluetoothDataParser(database, 1);
      this.deleteStatement = new QueryStatement(database, 15);
      this.setReadStatement = new QueryStatement(database, 14);
      this.setOnlineStatement = new QueryStatement(database, 18);
      this.setScreenStatement = new QueryStatement(database, 19);
      this.setIntercomStatement = new QueryStatement(database, 20);
      this.setSourceStatement = new QueryStatement(database, 23);
      this.setNoReminderStatement = new QueryStatement(database, 21);
      this.markDeletedStatement = new QueryStatement(database, 29);
      this.clearAllStatement = new QueryStatement(database, 28);
      this.setConnectStatement = new QueryStatement(database, 22);
      new UserStatement(database, 0);
      new QueryStatement(database, 13);
      new QueryStatement(database, 16);
      new QueryStatement(database, 17);
      new QueryStatement(database, 24);
      new QueryStatement(database, 25);
      new QueryStatement(database, 26);
      new QueryStatement(database, 27);
   }

   public void delete(String deviceId) {
      this.database.b();
      // The statement taken from deleteStatement is handed back to it in the outer finally, even
      // if execution throws.
      androidx.sqlite.db.framework.h statement = this.deleteStatement.a();
      // The device id fills the statement's only placeholder.
      statement.c(1, deviceId);

      try {
         this.database.c();

         try {
            statement.a();
            // Reached only when the statement ran without throwing; k in the inner finally runs in
            // both cases.
            this.database.o();
         }

         finally {
            this.database.k();
         }
      }

      finally {
         this.deleteStatement.c(statement);
      }
   }

   public User getUserByDeviceId(String deviceId) {
      // Acquired with room for one argument, which is filled next with the device id.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user_info WHERE user_device_id = ?", 1);
      statement.c(1, deviceId);
      this.database.b();
      // The lookup makes only the preliminary b call and skips the c, o and k bracket that the
      // writes use.
      Cursor cursor = CircleSearchSmearConfig.query(this.database, statement, false);
      User user;
      try {
         // Twenty-three column positions are looked up by name, and each must match a column that
         // SELECT * on user_info returns.
         int deviceIdIndex = CursorColumns.indexOf(cursor, "user_device_id");
         int powerIndex = CursorColumns.indexOf(cursor, "device_power");
         int stateIndex = CursorColumns.indexOf(cursor, "device_state");
         int latitudeIndex = CursorColumns.indexOf(cursor, "latitude");
         int longitudeIndex = CursorColumns.indexOf(cursor, "longitude");
         int locationTimeIndex = CursorColumns.indexOf(cursor, "location_time");
         int timestampIndex = CursorColumns.indexOf(cursor, "timestamp");
         int hasSavedIndex = CursorColumns.indexOf(cursor, "has_saved");
         int signalStrengthIndex = CursorColumns.indexOf(cursor, "signal_strength");
         int bodyConditionIndex = CursorColumns.indexOf(cursor, "body_condition");
         int isReadIndex = CursorColumns.indexOf(cursor, "is_read");
         int isOnlineIndex = CursorColumns.indexOf(cursor, "is_online");
         int relayIndex = CursorColumns.indexOf(cursor, "relay");
         int screenStatusIndex = CursorColumns.indexOf(cursor, "screen_status");
         int intercomStatusIndex = CursorColumns.indexOf(cursor, "intercom_status");
         int noReminderTimeIndex = CursorColumns.indexOf(cursor, "no_reminder_time");
         int markDeletedIndex = CursorColumns.indexOf(cursor, "mark_deleted");
         int connectStatusIndex = CursorColumns.indexOf(cursor, "connect_status");
         int isSeenIndex = CursorColumns.indexOf(cursor, "is_seen");
         int hideSoundIndex = CursorColumns.indexOf(cursor, "hide_sound");
         int sourceIndex = CursorColumns.indexOf(cursor, "source");
         int intercomTimestampIndex = CursorColumns.indexOf(cursor, "intercom_timestamp");
         int receiverTimeIndex = CursorColumns.indexOf(cursor, "receiver_time");
         // Only the first matching row is used, and no match gives null; relay becomes true for
         // any non-zero value.
         if (cursor.moveToFirst()) {
            user = new User(
               cursor.getString(deviceIdIndex),
               cursor.getInt(powerIndex),
               cursor.getInt(stateIndex),
               cursor.getDouble(latitudeIndex),
               cursor.getDouble(longitudeIndex),
               cursor.getLong(locationTimeIndex),
               cursor.getLong(timestampIndex),
               cursor.getInt(hasSavedIndex),
               cursor.getInt(signalStrengthIndex),
               cursor.getString(bodyConditionIndex),
               cursor.getInt(isReadIndex),
               cursor.getInt(isOnlineIndex),
               cursor.getInt(relayIndex) != 0,
               cursor.getInt(screenStatusIndex),
               cursor.getInt(intercomStatusIndex),
               cursor.getLong(noReminderTimeIndex),
               cursor.getInt(markDeletedIndex),
               cursor.getInt(connectStatusIndex),
               cursor.getInt(isSeenIndex),
               cursor.getInt(hideSoundIndex),
               cursor.getInt(sourceIndex),
               cursor.getLong(intercomTimestampIndex),
               cursor.getLong(receiverTimeIndex)
            );
         } else {
            user = null;
         }
      }

      finally {
         // The cursor is closed and the query finished here even when building the User throws,
         // and both happen before user is returned.
         cursor.close();
         statement.b();
      }

      return user;
   }

   public void insertUser(User user) {
      this.database.b();
      this.database.c();

      try {
         // The adapter's write runs inside the c to k bracket, so o is skipped if it throws while
         // k still runs.
         this.insertAdapter.f(user);
         this.database.o();
      }

      finally {
         this.database.k();
      }
   }

   public void updateUser(User user) {
      this.database.b();
      this.database.c();

      try {
         // Uses the same bracket as insertUser, with the update adapter's e in place of the insert
         // adapter's f.
         this.updateAdapter.e(user);
         this.database.o();
      }

      finally {
         this.database.k();
      }
   }
}
