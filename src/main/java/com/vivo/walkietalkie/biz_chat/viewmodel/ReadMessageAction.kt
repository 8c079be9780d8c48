/*
 * Marks a device's messages as read. It runs the message DAO's prepared read statement in a
 * transaction, with the device id bound to the first parameter.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.container.DeviceDataProvider

@JvmInline
value class ReadMessageAction(private val deviceId: String) {

    suspend fun IntercomMessageListViewModel.run() {
        val messageDao = (intercomInfoProvider.delegate as DeviceDataProvider)
            .dataCenter.dataManager()
            .mDatabaseRepository.messageDao
        val database = messageDao.db
        // Room check that this blocking write is not made inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        val readStatement = messageDao.readMessagesStatement
        val statement = readStatement.acquire()
        statement.bindString(1, deviceId)
        try {
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            // Hands the statement back to its pool whether or not the update throws.
            readStatement.release(statement)
        }
    }

}
