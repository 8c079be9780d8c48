/*
 * Stores two untyped fields, state and owner, and each constructor gives them a different meaning.
 * Each method casts them back to what one constructor stored, e.g. the query string and bind
 * arguments for SqlQuery, a WorkDatabase_Impl for the dependency lookup, or a
 * HelpMessageListActivity with a scroll helper for the scroll callbacks. state is mutable because
 * applySpan swaps it to a SpanBuilder on its first applied span, and getSpannable then returns
 * that builder. The array constructors store matching int values and float positions. A method
 * used on an instance from a different constructor fails with ClassCastException.
 */
package app.workdb

import androidx.room.RoomSQLiteQuery

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.room.RoomDatabase
import androidx.work.impl.WorkDatabase_Impl
import com.torviria.widget.sideslip.SlipRecyclerView
import com.torviria.widget.toolbar.VToolbar
import com.vivo.sybenix.nestedScroll.NestedScrollLayout
import com.vivo.walkietalkie.biz_common.data.BlankOperate
import com.vivo.walkietalkie.biz_find.activity.HelpMessageListActivity
import app.ui.text.CircleSearchSmearConfig
import app.ui.text.SystemPropertyUtils
import zalrinix.RecyclerViewZalriNix
import app.tornelin.ScrollListener
import spanconfig.SpanConfig
import sqlquery.SqlProgram
import sqlquery.SqlQuery
import textspan.InfoSpan
import textspan.SpanBuilder
import textspan.SpanCallback
import textspan.SpanInfo
import navigation.NavigationUtils
import java.util.ArrayList
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Holds two values whose meaning depends on the constructor that was used.
 */
class ScrollHelper : ScrollListener, SpanCallback, SqlQuery {

    @JvmField
    var state: Any?
    @JvmField
    val owner: Any?

    constructor(state: Any?, owner: Any?) {
        this.state = state
        this.owner = owner
    }

    constructor(database: WorkDatabase_Impl) {
        state = database
        owner = BlankOperate(database, 8)
    }

    constructor(query: String, args: Array<Any?>?) {
        state = query
        owner = args
    }

    constructor(database: RoomDatabase) {
        state = database
        // Set membership is by reference identity, not equals, so two equal but distinct objects
        // are both kept.
        owner = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
    }

    /**
     * With no arguments, owner is null and applyTo passes null to bind.
     */
    constructor(query: String) : this(query, null)

    constructor(val1: ArrayList<Int>, per: ArrayList<Float>) {
        // The count comes from val1; per must have at least that many entries or indexing throws,
        // and extra per entries are ignored, e.g. values [7,8,9] with per [0,0.3,1] copy all three
        // pairs.
        val count: Int = val1.size
        state = IntArray(count)
        owner = FloatArray(count)
        for (i in 0 until count) {
            (state as IntArray)[i] = val1[i]
            (owner as FloatArray)[i] = per[i]
        }
    }

    constructor(val1: Int, val2: Int) {
        // Two values get positions 0 and 1; the three-value form below adds 0.5 between them.
        state = intArrayOf(val1, val2)
        owner = floatArrayOf(0.0f, 1.0f)
    }

    constructor(val1: Int, val2: Int, val3: Int) {
        state = intArrayOf(val1, val2, val3)
        owner = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    public constructor(baseActivity: HelpMessageListActivity) {
        owner = baseActivity
        // This single RecyclerViewZalriNix is reused by both onScrollChange and onFling.
        state = RecyclerViewZalriNix()
    }

    override fun applySpan(
        text: CharSequence,
        startPos: Int,
        endPos: Int,
        highlight: SpanInfo
    ): Boolean {
        // Bit 4 of the flags skips the span, e.g. flags 5 gives 5 and 4 = 4 and is skipped, while
        // flags 3 gives 0 and is applied; both paths return true.
        return if ((highlight.flags and 4) > 0) true else {
            // The builder is made once, wrapping text directly if it is already Spannable and
            // otherwise copying it into a SpannableString; later calls add spans to that builder
            // and ignore their own text.
            if (state as SpanBuilder? == null) {
                state = SpanBuilder(if (text is Spannable) text else SpannableString(text))
            }
            (owner as SpanConfig).javaClass
            // SPAN_EXCLUSIVE_EXCLUSIVE covers startPos up to endPos and does not grow over text
            // inserted at either edge.
            val span =
                InfoSpan(highlight)
            (state as SpanBuilder).setSpan(
                span,
                startPos,
                endPos,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            true
        }
    }

    override fun onScrollChange(v: View?, l: Int, t: Int, oldl: Int, oldt: Int) {
        val baseActivity = owner as HelpMessageListActivity
        // Scroll deltas are not used; the event is forwarded only when blur is supported for the
        // activity.
        if (NavigationUtils.isBlurSupported(baseActivity)) {
            val rv = baseActivity.binding.recyclerView as SlipRecyclerView?
            val mBlurRecyclerViewEx = baseActivity.blurConfig
            (state as RecyclerViewZalriNix).onScrolled(
                rv,
                mBlurRecyclerViewEx.blurLayout,
                mBlurRecyclerViewEx
            )
        }
    }

    override fun getSpannable(): Any? {
        // Null until applySpan has added a first span.
        return state as SpanBuilder?
    }

    override fun getText(): String? {
        // Meaningful only for instances built from a query string.
        return state as String?
    }

    override fun applyTo(program: SqlProgram) {
        SystemPropertyUtils.bind(program, owner as Array<Any?>?)
    }

    fun getDependentWorkIds(id: String?): ArrayList<String?> {
        val sql = "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?"
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        // A null id goes through u(1) instead of c(1, id).
        if (id == null) {
            statement.u(1)
        } else {
            statement.c(1, id)
        }
        (state as WorkDatabase_Impl).b()
        val query = CircleSearchSmearConfig.runQuery(
            (state as WorkDatabase_Impl),
            statement, false
        )
        try {
            // Sized from the cursor count; NULL columns become null entries, and the order is
            // whatever the query returns, since it has no ORDER BY.
            val result = ArrayList<String?>(query.count)
            while (query.moveToNext()) {
                result.add(if (query.isNull(0)) null else query.getString(0))
            }
            return result
        } finally {
            query.close()
            statement.b()
        }
    }

    override fun onFling(velocityY: Float) {
        val baseActivity = owner as HelpMessageListActivity
        baseActivity.offsetListener?.onOffsetChanged(velocityY)
        // Negative velocity shows the divider once, while zero velocity hides it only when the
        // list's scroll offset is 0; positive velocity leaves it unchanged, and the flag stops
        // repeated visibility calls.
        if (velocityY < 0 && !baseActivity.titleDividerShown) {
            baseActivity.titleDividerShown = true
            (baseActivity.binding.toolbar as VToolbar).setTitleDividerVisibility(true)
        } else if (velocityY == 0.toFloat() && baseActivity.titleDividerShown) {
            if ((baseActivity.binding.recyclerView as SlipRecyclerView).computeVerticalScrollOffset() == 0) {
                baseActivity.titleDividerShown = false
                (baseActivity.binding.toolbar as VToolbar).setTitleDividerVisibility(false)
            }
        }
        if (NavigationUtils.isBlurSupported(baseActivity)) {
            // childBottomPadding is passed as the maximum offset for the blur update.
            val maxOffset = (baseActivity.binding.nestedScrollLayout as NestedScrollLayout).childBottomPadding
            val mBlurRecyclerViewEx = baseActivity.blurConfig
            (state as RecyclerViewZalriNix).onOffsetChanged(velocityY, maxOffset, mBlurRecyclerViewEx)
        }
    }

}
