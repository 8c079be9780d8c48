/*
 * Deletes the messages with the given keys. It builds one DELETE with an IN list, binds each key
 * in its string form and runs the statement in a transaction.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.container.DeviceDataProvider
import com.vivo.walkietalkie.biz_common.data.MessageKey
import converter.MessageKeyConverter
import sqlutil.PlaceholderUtil

@JvmInline
value class DeleteMessageAction(
    private val messageKeys: Array<MessageKey>,
) {

    suspend fun IntercomMessageListViewModel.run() {
        val database = (intercomInfoProvider.delegate as DeviceDataProvider)
            .dataCenter.dataManager()
            .mDatabaseRepository.messageDao.db
        database.assertNotSuspendingTransaction()
        val builder = StringBuilder()
        builder.append("DELETE FROM messages WHERE message_key in (")
        // The loop below binds indexes 1 to n for n keys, so this must add exactly one placeholder
        // per key; three keys fill indexes 1, 2 and 3.
        PlaceholderUtil.appendPlaceholders(messageKeys.size, builder)
        val statement = database.compileStatement(builder.append(")").toString())
        var index = 1
        for (key in messageKeys) {
            val value = MessageKeyConverter.keyToString(key)
            // A key that the converter maps to null is bound as SQL NULL, which an IN comparison
            // never matches.
            if (value == null) {
                statement.bindNull(index)
            } else {
                statement.bindString(index, value)
            }
            index++
        }
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

}
