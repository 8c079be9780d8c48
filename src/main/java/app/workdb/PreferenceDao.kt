/*
 * Stores two untyped fields, lock and owner, whose meaning is set by the constructor used, and
 * each method casts them back to the types one constructor stored. The WorkKey map methods need
 * the Int constructor with 2, which pairs a plain lock object with an insertion-ordered map; they
 * synchronize on lock. The Preference read and insert need the WorkDatabase_Impl constructor. The
 * search callback expects lock to be a VOfflineMapActivity, and the blur callback expects the
 * popup constructor. A method called on an instance built another way fails with
 * ClassCastException.
 */
package app.workdb

import androidx.room.RoomSQLiteQuery

import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.l_2
import bounds.Bound
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.data.BlankOperate
import com.vivo.walkietalkie.biz_setting.offlinemap.VOfflineMapActivity
import app.ui.text.CircleSearchSmearConfig
import zalrinix.BlurStateListener
import app.search.SearchListener
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.LinkedHashMap

/**
 * Holds two values whose meaning depends on the constructor that was used; also
 * reads and writes [Preference] rows.
 */
class PreferenceDao : SearchListener, BlurStateListener {

    @JvmField
    val lock: Any?
    @JvmField
    val owner: Any?

    constructor(database: WorkDatabase_Impl) {
        lock = database
        // insertPreference casts owner back to this BlankOperate to write rows.
        owner = BlankOperate(database, 9)
    }

    constructor(lock: Any?, owner: Any?) {
        this.lock = lock
        this.owner = owner
    }

    constructor(lock: Any?) {
        this.lock = lock
        // owner records the thread that built the instance.
        this.owner = Thread.currentThread()
    }

    constructor(i: Int) {
        // Only 2 builds the lock object and LinkedHashMap used by the WorkKey methods; any other
        // value stores a d_2 over a 16-slot Reference array and a ReferenceQueue.
        when (i) {
            2 -> {
                lock = Any()
                owner = LinkedHashMap<Any, Any>()
            }
            else -> {
                lock = androidx.compose.runtime.collection.d_2(arrayOfNulls<Reference<*>>(16))
                owner = ReferenceQueue<Any>()
            }
        }
    }

    constructor(start: Bound, end: Bound) {
        // Requires start.value <= end.value; equal bounds pass, while start 5 with end 3 throws
        // IllegalArgumentException.
        if (!(start.value <= end.value)) {
            throw IllegalArgumentException()
        }
        lock = start
        owner = end
    }

    constructor(owner: VListPopupWindow, popupBg: Drawable) {
        this.owner = owner
        lock = popupBg
    }

    fun containsWorkKey(key: WorkKey): Boolean {
        // lock!! throws NullPointerException when lock was given as null; sharing this monitor
        // with the other map methods keeps lookups and changes from interleaving.
        return synchronized(lock!!) {
            (owner as LinkedHashMap<WorkKey, *>).containsKey(key)
        }
    }

    /**
     * Get the long [Preference.value] from the database with a particular [Preference.key].
     *
     * @param key the identifier for the long representation
     * @return the `value`&lt;Long&gt; if one with the `key` exists; `null` otherwise
     */
    fun getLongValue(key: String): Long? {
        // Gives null both when no row has the key and when the stored long_value is NULL.
        val sql = "SELECT long_value FROM Preference where `key`=?"
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.c(1, key)
        (lock as WorkDatabase_Impl).b()
        val query = CircleSearchSmearConfig.runQuery(
            (lock as WorkDatabase_Impl),
            statement, false
        )
        // The finally block closes the cursor and calls statement.b() even if reading the row
        // throws.
        return try {
            when {
                // Reads only the first row; moveToFirst is false for an empty result, so that case
                // also gives null.
                query.moveToFirst() && !query.isNull(0) -> query.getLong(0)
                else -> null
            }
        } finally {
            query.close()
            statement.b()
        }
    }

    /**
     * Insert a single [Preference] into the database.
     *
     * @param preference the [Preference] to insert
     */
    fun insertPreference(preference: Preference) {
        (lock as WorkDatabase_Impl).b()
        (lock as WorkDatabase_Impl).c()
        // o() runs only when the insert returns normally, while k() in finally runs either way.
        try {
            (owner as BlankOperate).insert(preference)
            (lock as WorkDatabase_Impl).o()
        } finally {
            (lock as WorkDatabase_Impl).k()
        }
    }

    override fun onSearchSwitched(switchEnd: Boolean) {
        LogUtils.debug(
            (lock as VOfflineMapActivity).logTag,
            "onSwitchEnd search : $switchEnd"
        )
        // On switchEnd the state becomes 1 only if the search text is null or empty; otherwise the
        // state is always set to -1.
        if (switchEnd) {
            if (TextUtils.isEmpty((lock as VOfflineMapActivity).viewModel.searchText)) {
                (lock as VOfflineMapActivity).viewModel.updateSearchState(1)
            }
        } else {
            (lock as VOfflineMapActivity).viewModel.updateSearchState(-1)
        }
    }

    fun removeWorkRequest(key: WorkKey): l_2? {
        // Returns the removed value, or null when the key was absent.
        synchronized(lock!!) { return (owner as LinkedHashMap<WorkKey, l_2>).remove(key) }
    }

    override fun onBlurEnabledChanged(enabled: Boolean) {
        (owner as VListPopupWindow).M = enabled
        // The list view background is always cleared when the list view exists; the popup drawable
        // held in lock goes onto Y only when M is now false, e.g. enabled false clears the list
        // view and sets Y's background.
        if ((owner as VListPopupWindow).listView != null) {
            (owner as VListPopupWindow).listView.background = null
        }
        if (!(owner as VListPopupWindow).M) {
            (owner as VListPopupWindow).Y.background = lock as Drawable?
        }
    }

    fun removeWorkRequestsById(workSpecId: String): List<l_2?> {
        synchronized(lock!!) {
            // filterKeys copies the matches into a new map first, so removing from owner inside
            // the loop does not alter the collection being iterated.
            val filtered: Map<WorkKey, l_2?> = (owner as LinkedHashMap<WorkKey, l_2?>)
                .filterKeys { it.workSpecId == workSpecId }
            for (key in filtered.keys) {
                (owner as LinkedHashMap<WorkKey, l_2?>).remove(key)
            }
            // Values come back in the map's insertion order; with no matching workSpecId the list
            // is empty.
            return filtered.values.toList()
        }
    }

    fun getOrCreateWorkRequest(key: WorkKey): l_2 {
        // Looking up and inserting under one lock means two callers with the same key receive the
        // same l_2 instance.
        synchronized(lock!!) {
            @Suppress("UNCHECKED_CAST")
            return (owner as LinkedHashMap<WorkKey, l_2>)[key] ?: l_2(key).also {
                (owner as LinkedHashMap<WorkKey, l_2>)[key] = it
            }
        }
    }

}
