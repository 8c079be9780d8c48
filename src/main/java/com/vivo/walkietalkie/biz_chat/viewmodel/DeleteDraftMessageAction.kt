/*
 * Deletes the stored draft for one device. It runs the draft DAO's prepared delete statement
 * inside a database transaction and reaches the database through the view model's provider
 * delegate.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.container.DeviceDataProvider

class DeleteDraftMessageAction(
    private val viewModel: IntercomMessageListViewModel,
    private val deviceId: String,
) {

    suspend fun run() {
        val databaseRepository = (viewModel.intercomInfoProvider.delegate as DeviceDataProvider)
            .dataCenter.dataManager()
            .mDatabaseRepository
        val draftDao = databaseRepository.draftDao
        val database = draftDao.db
        // Room check that this blocking call is not made inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        val deleteStatement = draftDao.deleteDraftStatement
        val statement = deleteStatement.acquire()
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
            // Returns the statement to its pool even when execution or the transaction throws.
            deleteStatement.release(statement)
        }
    }
}
