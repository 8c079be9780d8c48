/*
 * Runs a prepared query and maps each result row to a MessageViewData. Each object combines device
 * fields (deviceId, productName, state, rely) with message details (type, lastMessage,
 * updateTimeStamp, isRead, messageId, duration, sendSuccess, mId). The two kinds run identical
 * code and both return a list with one entry per row. Each branch opens its own cursor, resolves
 * column positions by name, reads every row and closes the cursor in a finally block. The query
 * object is used again only from finalize.
 */
package com.vivo.walkietalkie.biz_common.data;

import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.caldeto.CursorColumns;
import app.ui.text.CircleSearchSmearConfig;
import app.render.RenderHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class MessageViewListCallable implements Callable {
   /**
    * Only picks a branch: 0 takes the first and any other value takes the second, and both build
    * the same list.
    */
   public final int kind;

   public final MessageDao dao;

   public final RoomSQLiteQuery statement;

   public MessageViewListCallable(MessageDao dao, RoomSQLiteQuery statement, int kind) {
      super();
      this.kind = kind;
      this.dao = dao;
      this.statement = statement;
   }

   @Override
   public Object call() {
      switch(this.kind) {
         case 0:
            // The DAO's database field is cast to WalkieTalkieDatabase_Impl; if it holds another
            // type, a ClassCastException is thrown before any cursor is opened.
            Cursor cursor = CircleSearchSmearConfig.query((WalkieTalkieDatabase_Impl) this.dao.database, this.statement, false);
            ArrayList list;
            try {
               // Positions are found once by column name and reused for every row; the twelve
               // names are the aliases the query must return.
               int deviceIdIndex = CursorColumns.indexOf(cursor, "deviceId");
               int productNameIndex = CursorColumns.indexOf(cursor, "productName");
               int stateIndex = CursorColumns.indexOf(cursor, "state");
               int relyIndex = CursorColumns.indexOf(cursor, "rely");
               int typeIndex = CursorColumns.indexOf(cursor, "type");
               int lastMessageIndex = CursorColumns.indexOf(cursor, "lastMessage");
               int updateTimeIndex = CursorColumns.indexOf(cursor, "updateTimeStamp");
               int isReadIndex = CursorColumns.indexOf(cursor, "isRead");
               int messageIdIndex = CursorColumns.indexOf(cursor, "messageId");
               int durationIndex = CursorColumns.indexOf(cursor, "duration");
               int sendSuccessIndex = CursorColumns.indexOf(cursor, "sendSuccess");
               int mIdIndex = CursorColumns.indexOf(cursor, "mId");
               // Sized to the row count; a query with no rows returns an empty list.
               list = new ArrayList(cursor.getCount());

               while(cursor.moveToNext()) {
                  String deviceId = cursor.getString(deviceIdIndex);
                  String productName = cursor.getString(productNameIndex);
                  int state = cursor.getInt(stateIndex);
                  // rely is stored as an integer and read as true for any non-zero value, so 2
                  // also counts as true.
                  boolean rely = cursor.getInt(relyIndex) != 0;
                  int type = cursor.getInt(typeIndex);
                  String lastMessage = cursor.getString(lastMessageIndex);
                  long updateTime = cursor.getLong(updateTimeIndex);
                  int isRead = cursor.getInt(isReadIndex);
                  // messageId is read as JSON text, and a SQL NULL is passed on as null without
                  // calling getString. If parsing gives null, the whole call fails with
                  // IllegalStateException and no partial list is returned.
                  MessageKey key = RenderHelper.fromJson(cursor.isNull(messageIdIndex) ? null : cursor.getString(messageIdIndex));
                  if (key == null) {
                     throw new IllegalStateException("Expected NON-NULL 'com.vivo.walkietalkie.biz_common.data.MessageKey', but it was NULL.");
                  }

                  long duration = cursor.getLong(durationIndex);
                  int sendSuccess = cursor.getInt(sendSuccessIndex);
                  int mId = cursor.getInt(mIdIndex);
                  list.add(new MessageViewData(deviceId, productName, state, rely, type, lastMessage, updateTime, isRead, key, duration, sendSuccess, mId));
               }
            } finally {
               // Runs both on success and on that exception, so the cursor is closed before the
               // error leaves call.
               cursor.close();
            }
            return list;
         default:
            // Repeats the kind 0 steps with its own cursor; a null message key fails here in the
            // same way.
            Cursor cursor2 = CircleSearchSmearConfig.query((WalkieTalkieDatabase_Impl) this.dao.database, this.statement, false);
            ArrayList list2;
            try {
               int deviceIdIndex = CursorColumns.indexOf(cursor2, "deviceId");
               int productNameIndex = CursorColumns.indexOf(cursor2, "productName");
               int stateIndex = CursorColumns.indexOf(cursor2, "state");
               int relyIndex = CursorColumns.indexOf(cursor2, "rely");
               int typeIndex = CursorColumns.indexOf(cursor2, "type");
               int lastMessageIndex = CursorColumns.indexOf(cursor2, "lastMessage");
               int updateTimeIndex = CursorColumns.indexOf(cursor2, "updateTimeStamp");
               int isReadIndex = CursorColumns.indexOf(cursor2, "isRead");
               int messageIdIndex = CursorColumns.indexOf(cursor2, "messageId");
               int durationIndex = CursorColumns.indexOf(cursor2, "duration");
               int sendSuccessIndex = CursorColumns.indexOf(cursor2, "sendSuccess");
               int mIdIndex = CursorColumns.indexOf(cursor2, "mId");
               list2 = new ArrayList(cursor2.getCount());

               // Each iteration reads one row; a row whose message key is missing ends the loop by
               // throwing.
               while(cursor2.moveToNext()) {
                  String deviceId = cursor2.getString(deviceIdIndex);
                  String productName = cursor2.getString(productNameIndex);
                  int state = cursor2.getInt(stateIndex);
                  boolean rely = cursor2.getInt(relyIndex) != 0;
                  int type = cursor2.getInt(typeIndex);
                  String lastMessage = cursor2.getString(lastMessageIndex);
                  long updateTime = cursor2.getLong(updateTimeIndex);
                  int isRead = cursor2.getInt(isReadIndex);
                  MessageKey key = RenderHelper.fromJson(cursor2.isNull(messageIdIndex) ? null : cursor2.getString(messageIdIndex));
                  if (key == null) {
                     throw new IllegalStateException("Expected NON-NULL 'com.vivo.walkietalkie.biz_common.data.MessageKey', but it was NULL.");
                  }

                  long duration = cursor2.getLong(durationIndex);
                  int sendSuccess = cursor2.getInt(sendSuccessIndex);
                  int mId = cursor2.getInt(mIdIndex);
                  list2.add(new MessageViewData(deviceId, productName, state, rely, type, lastMessage, updateTime, isRead, key, duration, sendSuccess, mId));
               }
            } finally {
               cursor2.close();
            }
            return list2;
      }
   }

   @Override
   public void finalize() {
      // finalize is run by the garbage collector at an unspecified time, so this step on the query
      // is not ordered with call.
      switch(this.kind) {
         case 0:
            this.statement.b();
            return;
         default:
            this.statement.b();
      }
   }
}
