/*
 * Supplies the SQL text and the parameter bindings for inserting a Messages entity into the
 * messages table. The kind passed in chooses the conflict rule: 0 gives INSERT OR REPLACE and any
 * other value gives INSERT OR IGNORE. The binding code is the same for both kinds. b returns the
 * statement text, and d fills its twelve placeholders from one entity in the column order the SQL
 * lists.
 */
package com.vivo.walkietalkie.biz_common.data;

import app.render.RenderHelper;

public final class MessageInsertionAdapter extends androidx.room.f_2 {
   /**
    * Chosen at construction and read by both b and d; only 0 is handled apart from the rest.
    */
   public final int kind;

   public final MessageDao dao;

   public MessageInsertionAdapter(MessageDao dao, WalkieTalkieDatabase_Impl database, int kind) {
      super(database);
      this.kind = kind;
      this.dao = dao;
   }

   @Override
   public String b() {
      switch(this.kind) {
         case 0:
            // Because the id placeholder is wrapped in nullif(?, 0), binding an id of 0 writes
            // NULL into the id column rather than 0.
            return "INSERT OR REPLACE INTO `messages` (`id`,`message`,`title`,`devices`,`p_count`,`timestamp`,`is_read`,`type`,`device_id`,`message_key`,`duration`,`send_success`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
         default:
            // With OR IGNORE, a conflicting row is left as it is and this insert is skipped, where
            // kind 0 would replace the row.
            return "INSERT OR IGNORE INTO `messages` (`id`,`message`,`title`,`devices`,`p_count`,`timestamp`,`is_read`,`type`,`device_id`,`message_key`,`duration`,`send_success`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }
   }

   @Override
   public void d(androidx.sqlite.db.framework.h statement, Object entity) {
      switch(this.kind) {
         case 0:
            Messages messages = (Messages)entity;
            // Placeholders are 1-based and follow the column list in b: slot 1 is id and slot 12
            // is send_success.
            statement.l(1, (long)messages.getId());
            statement.c(2, messages.getMessage());
            statement.c(3, messages.getTitle());
            // The devices value is flattened to one string; when that gives null, slot 4 is bound
            // as SQL NULL instead.
            String devices = RenderHelper.joinToString(messages.getDevices());
            if (devices == null) {
               statement.u(4);
            } else {
               statement.c(4, devices);
            }

            statement.l(5, (long)messages.getPersonCount());
            statement.l(6, messages.getTimestamp());
            // The read flag is widened to long because every integer binding here goes through the
            // long setter.
            statement.l(7, (long)messages.isRead());
            statement.l(8, (long)messages.getType());
            statement.c(9, messages.getDeviceId());
            // The message key is stored in the message_key column as JSON text, or as NULL when
            // the conversion returns null.
            String json = RenderHelper.toJson(messages.getMessage_id());
            if (json == null) {
               statement.u(10);
            } else {
               statement.c(10, json);
            }

            statement.l(11, messages.getDuration());
            statement.l(12, (long)messages.getSendSuccess());
            return;
         default:
            // Binds exactly as kind 0 does, since only the SQL text differs between the kinds.
            Messages ignoredMessages = (Messages)entity;
            statement.l(1, (long)ignoredMessages.getId());
            statement.c(2, ignoredMessages.getMessage());
            statement.c(3, ignoredMessages.getTitle());
            String devices2 = RenderHelper.joinToString(ignoredMessages.getDevices());
            if (devices2 == null) {
               statement.u(4);
            } else {
               statement.c(4, devices2);
            }

            statement.l(5, (long)ignoredMessages.getPersonCount());
            statement.l(6, ignoredMessages.getTimestamp());
            statement.l(7, (long)ignoredMessages.isRead());
            statement.l(8, (long)ignoredMessages.getType());
            statement.c(9, ignoredMessages.getDeviceId());
            String json2 = RenderHelper.toJson(ignoredMessages.getMessage_id());
            if (json2 == null) {
               statement.u(10);
            } else {
               statement.c(10, json2);
            }

            statement.l(11, ignoredMessages.getDuration());
            statement.l(12, (long)ignoredMessages.getSendSuccess());
            return;
      }
   }
}
