/*
 * Runs synchronous queries against the Room database: it reads the highest message id and inserts
 * one message row inside its own transaction. The constructor builds every adapter and statement
 * object from the same database instance before any method runs. insert goes through the first
 * insertion adapter.
 */
package com.vivo.walkietalkie.biz_common.data

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import converter.Converters
import dbutil.DbQueryUtils

class MessageDao(private val database: WalkieTalkieDatabase_Impl) {
    private val insertionAdapterOfMessages: MessageInsertionAdapter
    private val insertionAdapterOfMessages_1: MessageInsertionAdapter
    private val preparedStatement: deviceInfoDao
    private val preparedStatement_1: deviceInfoDao
    private val preparedStatement_2: deviceInfoDao
    private val converters: Converters = Converters(8)

    init {
        this.insertionAdapterOfMessages = MessageInsertionAdapter(this,database, 0)
        this.insertionAdapterOfMessages_1 = MessageInsertionAdapter(this,database, 1)
        MessageUpdateAdapter(this,database)
        this.preparedStatement = deviceInfoDao(database, 8)
        this.preparedStatement_1 = deviceInfoDao(database, 9)
        this.preparedStatement_2 = deviceInfoDao(database, 10)
    }

    fun getMaxId() : Int{
        // The query takes no bind arguments. The pooled query object must be released in the
        // finally block below.
        val acquire: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM messages", 0)
        // Room throws here if the call happens inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        val acquire2: Cursor = DbQueryUtils.query(database, acquire, false)
        return try {
            // The aggregate returns at most one row, so reading column 0 of the first row gives
            // the result. For example, ids 3, 7 and 12 give 12. When no row comes back, the result
            // is 0.
            if (acquire2.moveToFirst()) {
                return acquire2.getInt(0)
            }else{
                return 0
            }
        } finally {
            // The cursor is closed and then the query released, even when getInt throws.
            acquire2.close()
            acquire.release()
        }
    }

    fun insert(messages: Messages) {
        database.assertNotSuspendingTransaction()
        // setTransactionSuccessful is only reached if the adapter's insert returns normally. If it
        // throws, endTransaction rolls the insert back and the exception propagates.
        database.beginTransaction()
        try {
            this.insertionAdapterOfMessages.insert(messages)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
