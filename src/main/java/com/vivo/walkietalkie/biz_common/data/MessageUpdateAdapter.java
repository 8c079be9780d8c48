/*
 * Provides the UPDATE statement for a Messages entity and binds its values, rewriting every column
 * of the row whose id matches. d binds the twelve column values in the order of the SET clause,
 * then binds the id once more for the WHERE clause.
 */
package com.vivo.walkietalkie.biz_common.data;

import app.render.RenderHelper;

public final class MessageUpdateAdapter extends androidx.room.f_2 {
   public final MessageDao dao;

   public MessageUpdateAdapter(MessageDao dao, WalkieTalkieDatabase_Impl database) {
      super(database);
      this.dao = dao;
   }

   @Override
   public String b() {
      // OR ABORT stops this statement on a constraint violation; an entity whose id matches no row
      // changes nothing.
      return "UPDATE OR ABORT `messages` SET `id` = ?,`message` = ?,`title` = ?,`devices` = ?,`p_count` = ?,`timestamp` = ?,`is_read` = ?,`type` = ?,`device_id` = ?,`message_key` = ?,`duration` = ?,`send_success` = ? WHERE `id` = ?";
   }

   @Override
   public void d(androidx.sqlite.db.framework.h statement, Object entity) {
      Messages messages = (Messages)entity;
      statement.l(1, (long)messages.getId());
      statement.c(2, messages.getMessage());
      statement.c(3, messages.getTitle());
      // Binds like the insert adapter: the devices string or NULL goes to slot 4, and the key's
      // JSON or NULL goes to slot 10.
      String devices = RenderHelper.joinToString(messages.getDevices());
      if (devices == null) {
         statement.u(4);
      } else {
         statement.c(4, devices);
      }

      statement.l(5, (long)messages.getPersonCount());
      statement.l(6, messages.getTimestamp());
      statement.l(7, (long)messages.isRead());
      statement.l(8, (long)messages.getType());
      statement.c(9, messages.getDeviceId());
      String json = RenderHelper.toJson(messages.getMessage_id());
      if (json == null) {
         statement.u(10);
      } else {
         statement.c(10, json);
      }

      statement.l(11, messages.getDuration());
      statement.l(12, (long)messages.getSendSuccess());
      // Slot 13 is the WHERE id and holds the same value as slot 1, so the row is found by its
      // current id.
      statement.l(13, (long)messages.getId());
   }
}
