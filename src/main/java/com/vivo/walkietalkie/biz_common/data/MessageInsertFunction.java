/*
 * Works as a one-argument function that gives the message an id one above the DAO's current
 * maximum when its id is still 0, then inserts it through the DAO.
 */
package com.vivo.walkietalkie.biz_common.data;

import kotlin.jvm.functions.Function1;

import results.NoResult;

public final class MessageInsertFunction implements Function1 {
   public final MessageDao dao;

   public final Messages message;

   public MessageInsertFunction(MessageDao dao, Messages message) {
      super();
      this.dao = dao;
      this.message = message;
   }

   @Override
   public Object invoke(Object argument) {
      kotlin.coroutines.b_2 continuation = (kotlin.coroutines.b_2)argument;
      MessageDao dao = this.dao;
      Messages message = this.message;
      // assign the next free id when the message has none yet
      if (message.getId() == 0) {
         // For example, a current maximum of 41 gives the new message the id 42.
         message.setId(dao.getMaxId() + 1);
      }

      dao.insert(message);
      return NoResult.VALUE;
   }
}
