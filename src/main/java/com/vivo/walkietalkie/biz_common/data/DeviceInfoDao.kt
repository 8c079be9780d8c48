/*
 * Persists device_info rows through Room, and in the same class also drives a floating button's
 * release animation, a circular reveal overlay, caret positions in bidirectional text, a lazily
 * created ViewModel, a five-point gradient and annotation argument forwarding. Each secondary
 * constructor sets the int type and fills the untyped fields owner, primary, secondary, tertiary
 * and extra with the objects its role needs. Every method casts those fields back to the types it
 * expects, so a method must only be called on an instance built by the matching constructor;
 * otherwise the cast fails at runtime. Per-instance caches, such as paragraph Bidi objects, a
 * scratch char buffer, the release animator and the ViewModel, are filled on first use and then
 * reused.
 */
package com.vivo.walkietalkie.biz_common.data

import util.LogFormatter

import android.animation.ArgbEvaluator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.LinearLayout

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.preference.CommonCalls
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement

import com.torviria.widget.button.fab.VFabButton
import com.torviria.widget.toolbar.VToolbar
import com.vivo.walkietalkie.biz_find.activity.TitleCallback
import com.vivo.walkietalkie.biz_setting.ui.VScrollView

import dbcursor.CursorHelper
import dbquery.QueryRunner
import effect.BlurCommand
import effect.ShapeCommand
import extras.CreationArgs
import fab.FabAnimatorListener
import fabeffect.FabColorLayer
import fabeffect.FabEffectConfig
import functions.Producer
import geometry.MathHelper
import gradient.GradientPoint
import lazyinit.LazyValue
import logging.LogHelper
import names.ClassIdentifier
import names.SimpleName
import reflection.TypeReference
import reveal.RevealWidget
import reveal.WalkThroughTarget
import scrolling.ScrollListener
import textlayout.BidiRun
import toolbar.ToolbarScrollHelper
import units.DimensionUtils
import viewmodel.ModelProvider

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.b_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.m
import kotlin.reflect.jvm.internal.impl.load.kotlin.n_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.a_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.f_2

import java.text.Bidi
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

/**
 * The primary constructor stores all six values as given; each secondary constructor passes nulls
 * and the role's type code, then overwrites the fields it uses.
 */
class DeviceInfoDao constructor(owner: Any?, primary: Any?, secondary: Any?, tertiary: Any?, extra: Any?, type: Int) :
    LazyValue, ScrollListener, m {

    /**
     * Role code. The Int constructor uses it to choose between animation setup (9) and gradient
     * setup (any other value), and onScrollChanged branches on it.
     */
    @JvmField
    val type: Int
    /**
     * Main object of the role, for example the database, the Layout, the reveal widget, the
     * ViewModel class, the gradient point array or the annotation collector.
     */
    @JvmField
    var owner: Any? = null
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null
    @JvmField
    var extra: Any? = null
    /**
     * Runs before any secondary constructor body, so those bodies can replace these assignments.
     */
    init {
        this.type = type
        this.owner = owner
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.extra = extra
    }

    constructor(type: Int) : this(null, null, null, null, null, type) {
        // Type 9 prepares the state for the button release and colour animation; every other value
        // builds the gradient arrays.
        when (type) {
            9 -> {
                // secondary and tertiary get separate instances of the same curve;
                // startReleaseAnimation uses tertiary as the release interpolator, and
                // applyColorAnimation uses extra as the colour evaluator.
                secondary = PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f)
                tertiary = PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f)
                extra = ArgbEvaluator()
            }
            else -> {
                // updateGradientValues reads exactly five points from this array, so its length
                // must stay five.
                owner = arrayOf(
                    GradientPoint(0.0f, 0.3f, 1.0f, -10561281), GradientPoint(0.0f, 1.0f, 0.9f, -11575302),
                    GradientPoint(1.0f, 0.8f, 0.9f, -1086872), GradientPoint(0.5f, 0.9f, -1395858),
                    GradientPoint(0.25f, 0.7f, -11575302)
                )
                // The sizes follow from five points: 15 = 5 × (x, y, weight), 20 = 5 × RGBA, and 4
                // = one RGBA value.
                primary = FloatArray(15)
                secondary = FloatArray(20)
                tertiary = FloatArray(20)
                extra = FloatArray(4)
                // Fills the arrays immediately, so they hold valid values before anything reads
                // them.
                updateGradientValues()
            }
        }
    }

    /**
     * Type 2. The two maps start empty and extra holds a file-extension suffix. tertiary gets the
     * view's AssetManager only when the callback is a View; otherwise a warning is logged and
     * tertiary stays null.
     */
    constructor(callback: Drawable.Callback?) : this(null, null, null, null, null, 2) {
        owner = DataHolder(3)
        primary = HashMap<Any?, Any?>()
        secondary = HashMap<Any?, Any?>()
        extra = ".ttf"
        if (callback !is View) {
            LogHelper.warning("LottieDrawable must be inside of a view for images to work.")
            tertiary = null
        } else {
            tertiary = callback.context.assets
        }
    }

    /**
     * Type 10 wraps a Layout and records where each paragraph ends. These offsets are needed by
     * getHorizontalPosition.
     */
    constructor(layout: Layout) : this(null, null, null, null, null, 10) {
        owner = layout
        // End offsets of every paragraph, each including its line break
        val paragraphEnds = ArrayList<Int>()
        var end = 0
        // Each end is the index just past a '\n', and the last paragraph ends at the text length.
        // For "ab\ncd" the loop yields [3, 5]. For "ab\n" it yields [3], with no empty trailing
        // paragraph. For empty text it yields [0].
        do {
            end = (owner as Layout).text.indexOf('\n', end)
            if (end < 0) {
                end = (owner as Layout).text.length
            } else {
                end++
            }
            paragraphEnds.add(end)
        } while (end < (owner as Layout).text.length)
        primary = paragraphEnds
        val size = paragraphEnds.size
        // One Bidi slot per paragraph, filled on first use. A null in a slot can also be a
        // computed result, so the BooleanArray in tertiary records which slots are already done.
        val paragraphBidis = ArrayList<Bidi?>(size)
        for (index in 0 until size) {
            paragraphBidis.add(null)
        }
        secondary = paragraphBidis
        tertiary = BooleanArray((primary as ArrayList<*>).size)
        (primary as ArrayList<*>).size
    }

    /**
     * Type 0 DAO. primary inserts rows, secondary updates them, and extra is the statement that
     * deleteDevice binds and runs.
     */
    constructor(database: WalkieTalkieDatabase_Impl) : this(null, null, null, null, null, 0) {
        owner = database
        primary = InsertionAdapter(database, 1)
        secondary = UpdateAdapter(database, 0)
        tertiary = DeviceStatement(database, 3)
        extra = DeviceStatement(database, 4)
    }

    /**
     * Type 1. The four arguments are stored unused until getValue first runs; the producers are
     * not invoked here.
     */
    constructor(
        viewModelClass: TypeReference,
        storeProducer: Producer,
        factoryProducer: Producer,
        extrasProducer: Producer
    ) : this(null, null, null, null, null, 1) {
        owner = viewModelClass
        primary = storeProducer
        secondary = factoryProducer
        tertiary = extrasProducer
    }

    constructor(motionLayout: MotionLayout) : this(null, null, null, null, null, 3) {
        primary = ArrayList<Any?>()
        extra = ArrayList<Any?>()
        owner = motionLayout
    }

    /**
     * Type 11. owner and primary hold the same widget, seen as a ViewGroup and as a View.
     * setWillNotDraw(false) makes the ViewGroup run its draw pass. Paint colour 0 has zero alpha,
     * so draw skips the overlay fill until setPaintColor is called.
     */
    constructor(widget: RevealWidget) : this(null, null, null, null, null, 11) {
        owner = widget as ViewGroup
        val view = widget as View
        primary = view
        view.setWillNotDraw(false)
        Path()
        Paint(7)
        val paint = Paint(1)
        secondary = paint
        paint.color = 0
    }

    /**
     * Type 8. owner and primary are the same collector: owner receives the forwarded visitor
     * calls, and primary receives the final l() call.
     */
    constructor(
        collector: AnnotationArgumentCollector,
        target: AnnotationArgumentCollector,
        name: SimpleName,
        values: ArrayList<*>
    ) : this(null, null, null, null, null, 8) {
        primary = collector
        secondary = target
        tertiary = name
        extra = values
        owner = collector
    }

    override fun isInitialized(): Boolean {
        throw NullPointerException()
    }

    /**
     * The helper updates the title from the scroll view and the title layout. The divider is
     * hidden at the top, and also during negative overscroll (scrollY ≤ 0), and is shown once
     * content has scrolled.
     */
    override fun onScrollChanged(scrollY: Int) {
        when (type) {
            6 -> {
                val callback = extra as TitleCallback?
                val helper = owner as ToolbarScrollHelper
                val toolbar = secondary as VToolbar
                helper.updateTitle(primary as VScrollView?, toolbar, tertiary as LinearLayout?, callback)
                if (scrollY <= 0) {
                    toolbar.setTitleDividerVisibility(false)
                } else {
                    toolbar.setTitleDividerVisibility(true)
                }
            }
            else -> {
                val callback = extra as TitleCallback?
                val helper = owner as ToolbarScrollHelper
                val toolbar = secondary as VToolbar
                helper.updateTitle(primary as VScrollView?, toolbar, tertiary as LinearLayout?, callback)
                if (scrollY <= 0) {
                    toolbar.setTitleDividerVisibility(false)
                } else {
                    toolbar.setTitleDividerVisibility(true)
                }
            }
        }
    }

    fun startReleaseAnimation(button: VFabButton) {
        // The release animator is built only once and kept in primary. Later calls only replace
        // its values and restart it.
        if ((primary as ValueAnimator?) == null) {
            val animator = ValueAnimator()
            primary = animator
            animator.setDuration(250L)
            (primary as ValueAnimator).setInterpolator(tertiary as PathInterpolator?)
            (primary as ValueAnimator).addUpdateListener(FabAnimatorListener(this, button, 1))
        }
        // When owner holds the press animator and it is still running, the release continues from
        // the current scale and the press animator is cancelled, so the two don't both drive the
        // button. Otherwise the release starts from 0.9.
        val pressAnimator = owner as ValueAnimator?
        val startScaleX: Float
        val startScaleY: Float
        if (pressAnimator != null && pressAnimator.isRunning) {
            startScaleX = (owner as ValueAnimator).getAnimatedValue("scaleX") as Float
            startScaleY = (owner as ValueAnimator).getAnimatedValue("scaleY") as Float
            (owner as ValueAnimator).cancel()
        } else {
            startScaleX = 0.9f
            startScaleY = 0.9f
        }
        // These property names are read back with getAnimatedValue in applyColorAnimation and
        // applyShadowAnimation, so the names must match exactly. mArgbEvaluatorOffset runs from 0
        // to 1 and drives the colour blend; mLimitX stays at 1 throughout.
        val holders = arrayOf(
            PropertyValuesHolder.ofFloat("scaleX", startScaleX, 1.0f),
            PropertyValuesHolder.ofFloat("scaleY", startScaleY, 1.0f),
            PropertyValuesHolder.ofFloat("alphaAnimator", 0.15f, 0.1f),
            PropertyValuesHolder.ofFloat("blurAnimator", 0.03f, 0.04f),
            PropertyValuesHolder.ofFloat("mLimitX", 1.0f, 1.0f),
            PropertyValuesHolder.ofFloat("mLimitY", 5.0f, 8.0f),
            PropertyValuesHolder.ofFloat("mRadiusBlur", 12.0f, 15.0f),
            PropertyValuesHolder.ofFloat("mRadiusProportional", 0.82f, 0.7f),
            PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0.0f, 1.0f)
        )
        (primary as ValueAnimator).setValues(*holders)
        (primary as ValueAnimator).start()
    }

    /**
     * o runs only if insert returns normally, while k in the finally block runs in every case. If
     * insert throws, o is skipped and the exception propagates after k.
     */
    fun insertDeviceInfo(deviceInfo: DeviceInfo) {
        val __db: RoomDatabase = owner as WalkieTalkieDatabase_Impl
        __db.b()
        __db.c()
        try {
            val insertionAdapter = primary as InsertionAdapter
            insertionAdapter.insert(deviceInfo)
            __db.o()
        } finally {
            __db.k()
        }
    }

    /**
     * Takes a handle from the shared statement and binds deviceId to placeholder 1. The outer
     * finally releases the handle even if running the statement throws. The inner try keeps the
     * same o/k pairing used by insertDeviceInfo.
     */
    fun deleteDevice(deviceId: String) {
        val __db: RoomDatabase = owner as WalkieTalkieDatabase_Impl
        __db.b()
        val _stmt: SharedSQLiteStatement = extra as DeviceStatement
        val _statementHandle = _stmt.a()
        _statementHandle.bindString(1, deviceId)
        try {
            __db.c()
            try {
                _statementHandle.a()
                __db.o()
            } finally {
                __db.k()
            }
        } finally {
            _stmt.release(_statementHandle)
        }
    }

    /**
     * Draws the widget's content, then a full-view rectangle in the paint colour, but only when
     * that colour's alpha is non-zero. Last, it draws the optional drawable over the reveal
     * centre.
     */
    fun draw(canvas: Canvas) {
        val revealInfo = tertiary as WalkThroughTarget?
        val hasRevealInfo = revealInfo != null && revealInfo.radius != Float.MAX_VALUE
        val paint = secondary as Paint
        val widget = owner as ViewGroup
        val view = primary as View
        if (hasRevealInfo) {
            (widget as RevealWidget).drawContent(canvas)
            if (Color.alpha(paint.color) != 0) {
                canvas.drawRect(0.0f, 0.0f, view.width.toFloat(), view.height.toFloat(), paint)
            }
        } else {
            (widget as RevealWidget).drawContent(canvas)
            if (Color.alpha(paint.color) != 0) {
                canvas.drawRect(0.0f, 0.0f, view.width.toFloat(), view.height.toFloat(), paint)
            }
        }
        val drawable = extra as Drawable?
        if (drawable != null && (tertiary as WalkThroughTarget?) != null) {
            // Draws the drawable centred on the reveal point
            val bounds: Rect = drawable.bounds
            // Offsets are taken from the bounds' size. For 40×20 bounds and a centre at (100, 50),
            // the canvas moves by (80, 40). Translating back afterwards keeps later drawing on
            // this canvas unshifted.
            val dx = (tertiary as WalkThroughTarget).x - bounds.width() / 2.0f
            val dy = (tertiary as WalkThroughTarget).y - bounds.height() / 2.0f
            canvas.translate(dx, dy)
            (extra as Drawable).draw(canvas)
            canvas.translate(-dx, -dy)
        }
    }

    fun queryDeviceInfo(id: String): DeviceInfo? {
        val sql = "SELECT * FROM device_info WHERE device_id = ?"
        // One placeholder, bound to the id below.
        val _statement = RoomSQLiteQuery.a(1, sql)
        _statement.bindString(1, id)
        val __db: RoomDatabase = owner as WalkieTalkieDatabase_Impl
        __db.b()
        val _cursor: Cursor = QueryRunner.query(__db, _statement, false)
        try {
            // Column indexes are looked up by name; a missing column throws before any row is
            // read.
            val _cursorIndexOfDeviceId = CursorHelper.getColumnIndexOrThrow(_cursor, "device_id")
            val _cursorIndexOfDeviceType = CursorHelper.getColumnIndexOrThrow(_cursor, "device_type")
            val _cursorIndexOfProductName = CursorHelper.getColumnIndexOrThrow(_cursor, "product_name")
            val _cursorIndexOfDeviceOem = CursorHelper.getColumnIndexOrThrow(_cursor, "device_oem")
            // Only the first matching row is read; with no match the method returns null. The
            // string columns may come back null.
            return if (_cursor.moveToFirst()) {
                val _tmpDeviceId: String?
                _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId)
                val _tmpDeviceType: Int
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType)
                val _tmpProductName: String?
                _tmpProductName = _cursor.getString(_cursorIndexOfProductName)
                val _tmpDeviceOem: String?
                _tmpDeviceOem = _cursor.getString(_cursorIndexOfDeviceOem)
                DeviceInfo(_tmpDeviceId, _tmpDeviceType, _tmpProductName, _tmpDeviceOem)
            } else {
                null
            }
        } finally {
            // The cursor is closed and the query's b() is called even when reading a row throws.
            _cursor.close()
            _statement.b()
        }
    }

    /**
     * Clamps the offset to the end of the line that contains it, then asks the Layout for the
     * primary or secondary caret x. For example, if the text has length 10 and the offset is 12,
     * the clamped value is 10.
     */
    fun getHorizontal(offset: Int, usePrimary: Boolean): Float {
        val layout = owner as Layout
        var clampedOffset = offset
        val lineEnd = layout.getLineEnd(layout.getLineForOffset(offset))
        if (clampedOffset > lineEnd) {
            clampedOffset = lineEnd
        }
        return if (usePrimary) layout.getPrimaryHorizontal(clampedOffset) else layout.getSecondaryHorizontal(clampedOffset)
    }

    override fun getValue(): Any? {
        // extra caches the ViewModel, so the three producers run only on the first call; later
        // calls return the cached object.
        var viewModel = extra as ViewModel?
        if (viewModel == null) {
            val store = (primary as Producer).invoke() as ViewModelStore
            val factory = (secondary as Producer).invoke() as ViewModelProvider.Factory
            val creationArgs = (tertiary as Producer).invoke() as CreationArgs
            val provider = ModelProvider(store, factory, creationArgs)
            val modelClass = owner as TypeReference
            // Local and anonymous classes have no qualified name, so they fail here before the
            // provider is asked for a model. The key is the default-key prefix followed by the
            // class's qualified name.
            val name = modelClass.qualifiedName()
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            viewModel = provider.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name)
            extra = viewModel
        }
        return viewModel
    }

    /**
     * Finds the caret x for an offset when the caret attaches to the text before it. Offsets
     * strictly inside a line, and the text start or end, take the plain path. Offsets on a line
     * boundary are resolved through the paragraph's bidi runs.
     */
    fun getHorizontalPosition(offset: Int, usePrimary: Boolean, upstream: Boolean): Float {
        if (!upstream) {
            return getHorizontal(offset, usePrimary)
        }
        val layout = owner as Layout
        var line: Int
        if (offset <= 0) {
            line = 0
        } else if (offset >= layout.text.length) {
            line = layout.lineCount
            line--
        } else {
            line = layout.getLineForOffset(offset)
            val start = layout.getLineStart(line)
            val end = layout.getLineEnd(line)
            if (start == offset || end == offset) {
                if (start != offset) {
                    if (!upstream) {
                        line++
                    }
                } else if (upstream) {
                    line--
                }
            }
        }
        val lineStart = layout.getLineStart(line)
        val lineEnd = layout.getLineEnd(line)
        // An offset strictly inside the line has only one caret position.
        if (offset != lineStart && offset != lineEnd) {
            return getHorizontal(offset, usePrimary)
        }
        // Offset 0 and the text length skip to the plain lookup at the end.
        if (offset != 0 && offset != layout.text.length) {
            val paragraphEnds = primary as ArrayList<Int>
            // An exact hit on a paragraph end means the offset begins the next paragraph, hence
            // +1. A miss returns -(insertion point) - 1, which gives the paragraph whose end lies
            // beyond the offset. With ends [3,5]: offset 4 gives -2, so paragraph 1; offset 3
            // gives index 0, so paragraph 1, then moved back to 0 below because 3 equals that
            // earlier end.
            val searchResult = paragraphEnds.binarySearch(offset)
            var paragraph = if (searchResult < 0) -(searchResult + 1) else searchResult + 1
            if (upstream && paragraph > 0) {
                val previous = paragraph - 1
                if (offset == paragraphEnds[previous]) {
                    paragraph = previous
                }
            }
            // The direction is read from the paragraph's first line; -1 is
            // Layout.DIR_RIGHT_TO_LEFT.
            var isRtl = layout.getParagraphDirection(
                layout.getLineForOffset(if (paragraph == 0) 0 else paragraphEnds[paragraph - 1])
            ) == -1
            // Trailing whitespace is left out of the line range handed to the line Bidi.
            val visibleEnd = trimTrailingWhitespace(lineEnd, lineStart)
            val paragraphStart = if (paragraph == 0) 0 else paragraphEnds[paragraph - 1]
            // createLineBidi takes offsets relative to the paragraph start, not to the whole text.
            val lineStartInParagraph = lineStart - paragraphStart
            val lineEndInParagraph = visibleEnd - paragraphStart
            val processed = tertiary as BooleanArray
            val paragraphBidis = secondary as ArrayList<Bidi?>
            val paragraphBidi: Bidi?
            if (processed[paragraph]) {
                paragraphBidi = paragraphBidis[paragraph]
            } else {
                // Builds the paragraph's Bidi once and caches it
                val start = if (paragraph == 0) 0 else paragraphEnds[paragraph - 1]
                val end = paragraphEnds[paragraph]
                val length = end - start
                // extra serves as a reusable scratch buffer; it is replaced when it is shorter
                // than this paragraph.
                var buffer = extra as CharArray?
                if (buffer == null || buffer.size < length) {
                    buffer = CharArray(length)
                }
                TextUtils.getChars(layout.text, start, end, buffer, 0)
                // Text that needs no bidi processing, and a Bidi with only one run, are both
                // stored as null. In either case the line has a single direction.
                if (Bidi.requiresBidi(buffer, 0, length)) {
                    // 1 and 0 are java.text.Bidi's right-to-left and left-to-right direction
                    // flags.
                    val flags = if (layout.getParagraphDirection(
                            layout.getLineForOffset(if (paragraph == 0) 0 else paragraphEnds[paragraph - 1])
                        ) == -1
                    ) 1 else 0
                    val created = Bidi(buffer, 0, null, 0, length, flags)
                    paragraphBidi = if (created.runCount == 1) null else created
                } else {
                    paragraphBidi = null
                }
                paragraphBidis[paragraph] = paragraphBidi
                processed[paragraph] = true
                if (paragraphBidi != null) {
                    // The Bidi keeps the buffer, so it can't be reused
                    val cached = extra as CharArray?
                    buffer = if (buffer === cached) null else cached
                }
                extra = buffer
            }
            // Only a line with more than one run needs the visual run logic; other lines fall
            // through to the edge choice further down.
            val lineBidi = paragraphBidi?.createLineBidi(lineStartInParagraph, lineEndInParagraph)
            if (lineBidi != null && lineBidi.runCount != 1) {
                val runCount = lineBidi.runCount
                // Run bounds are converted to whole-text offsets. An odd embedding level marks a
                // run as right-to-left.
                val runs = Array(runCount) { index ->
                    BidiRun(
                        lineBidi.getRunStart(index) + lineStart, lineBidi.getRunLimit(index) + lineStart,
                        lineBidi.getRunLevel(index) % 2 == 1
                    )
                }
                val levels = ByteArray(lineBidi.runCount) { index -> lineBidi.getRunLevel(index).toByte() }
                // Sorts the runs into left-to-right visual order, so index 0 is the leftmost run.
                Bidi.reorderVisually(levels, 0, runs, 0, runCount)
                // For an offset at the line start, it finds the run that starts there and adjusts
                // the direction. The leftmost or rightmost run maps to the line edge; any other
                // run takes the start of its visual neighbour.
                if (offset == lineStart) {
                    val runIndex = runs.indexOfFirst { it.start == offset }
                    val run = runs[runIndex]
                    if (usePrimary || isRtl == run.isRtl) {
                        isRtl = !isRtl
                    }
                    if (runIndex == 0 && isRtl) {
                        return layout.getLineLeft(line)
                    }
                    if (runIndex == runs.lastIndex && !isRtl) {
                        return layout.getLineRight(line)
                    }
                    if (isRtl) {
                        return layout.getPrimaryHorizontal(runs[runIndex - 1].start)
                    }
                    return layout.getPrimaryHorizontal(runs[runIndex + 1].start)
                }
                // An offset inside trailing whitespace is pulled back to the visible end, so it
                // matches a run's end.
                val endOffset = if (offset > visibleEnd) trimTrailingWhitespace(offset, lineStart) else offset
                val runIndex = runs.indexOfFirst { it.end == endOffset }
                val run = runs[runIndex]
                // This flip is the reverse of the start case: it applies only for the secondary
                // caret and only when the run and paragraph directions differ.
                if (!usePrimary && isRtl != run.isRtl) {
                    isRtl = !isRtl
                }
                if (runIndex == 0 && isRtl) {
                    return layout.getLineLeft(line)
                }
                if (runIndex == runs.lastIndex && !isRtl) {
                    return layout.getLineRight(line)
                }
                if (isRtl) {
                    return layout.getPrimaryHorizontal(runs[runIndex - 1].end)
                }
                return layout.getPrimaryHorizontal(runs[runIndex + 1].end)
            }
            // With a single direction, the caret lands on a line edge. For example, take an LTR
            // paragraph, an LTR first character, the primary caret and offset == lineEnd: the flag
            // flips to true, flips back because the offset is not the line start, and the result
            // is getLineRight.
            val rtlCharAt = layout.isRtlCharAt(lineStart)
            if (usePrimary || isRtl == rtlCharAt) {
                isRtl = !isRtl
            }
            if (offset != lineStart) {
                isRtl = !isRtl
            }
            return if (isRtl) layout.getLineLeft(line) else layout.getLineRight(line)
        }
        return getHorizontal(offset, usePrimary)
    }

    /**
     * Returns a copy, so callers can't change the stored centre. The full-coverage sentinel
     * radius, Float.MAX_VALUE, is replaced by the distance that MathHelper computes for the view
     * size.
     */
    fun copyPoint(): WalkThroughTarget? {
        (tertiary as WalkThroughTarget?)?.let {
            val newCenter = WalkThroughTarget(it)
            if (newCenter.radius == Float.MAX_VALUE) {
                val v = primary as View
                newCenter.radius = MathHelper.distanceToFurthestCorner(newCenter.x, newCenter.y, v.width.toFloat(), v.height.toFloat())
            }
            return newCenter
        } ?: kotlin.run {
            return null
        }
    }

    /**
     * Same o/k pairing as insertDeviceInfo, with the update adapter in place of the insert
     * adapter.
     */
    fun updateDeviceInfo(deviceInfo: DeviceInfo) {
        val __db: RoomDatabase = owner as WalkieTalkieDatabase_Impl
        __db.b()
        __db.c()
        try {
            val updateAdapter = secondary as UpdateAdapter
            updateAdapter.update(deviceInfo)
            __db.o()
        } finally {
            __db.k()
        }
    }

    /**
     * True when the content is opaque and there is either no reveal centre or one whose radius is
     * the full-coverage sentinel.
     */
    fun isAnchored(): Boolean {
        return (owner as RevealWidget).isContentOpaque() &&
            (tertiary as WalkThroughTarget?).let { it == null || it.radius == Float.MAX_VALUE }
    }

    /**
     * Passes l() on to the primary collector first. Then it hands the single element of extra to
     * a_2 and stores the result under the name in secondary's argument map; single() throws unless
     * the list has exactly one element.
     */
    override fun l() {
        (primary as AnnotationArgumentCollector).l()
        val value = a_2((extra as ArrayList<*>).single() as b_2)
        val name = tertiary as SimpleName
        ((secondary as AnnotationArgumentCollector).arguments as HashMap<Any?, Any?>).put(name, value)
    }

    /**
     * This method and the four after it pass their arguments unchanged to the collector in owner.
     */
    override fun m(classId: ClassIdentifier, name: SimpleName?): m? {
        return (owner as AnnotationArgumentCollector).m(classId, name)
    }

    override fun n(name: SimpleName?, enumClass: ClassIdentifier, entryName: SimpleName) {
        (owner as AnnotationArgumentCollector).n(name, enumClass, entryName)
    }

    override fun o(name: SimpleName?): n_2? {
        return (owner as AnnotationArgumentCollector).o(name)
    }

    override fun p(name: SimpleName?, value: Any?) {
        (owner as AnnotationArgumentCollector).p(name, value)
    }

    override fun q(name: SimpleName?, value: f_2) {
        (owner as AnnotationArgumentCollector).q(name, value)
    }

    // Steps back from end over trailing whitespace, stopping at start
    fun trimTrailingWhitespace(end: Int, start: Int): Int {
        var index = end
        while (index > start) {
            val ch = (owner as Layout).text[index - 1]
            if (ch != ' ' && ch != '\n' && ch != '\u1680' && (ch < '\u2000' || ch > '\u200a' || ch == '\u2007') &&
                ch != '\u205f' && ch != '\u3000'
            ) {
                break
            }
            index--
        }
        return index
    }

    /**
     * Point i writes x, y and weight at i*3 in primary, and RGBA scaled to 0..1 at i*4 in
     * secondary. For example, point 2 fills positions 6–8 and colours 8–11. Every value in
     * tertiary and extra comes from colour 0, so those arrays hold zeros.
     */
    fun updateGradientValues() {
        for (i in 0 until 5) {
            val positionIndex = i * 3
            val points = owner as Array<GradientPoint>
            val point = points[i]
            val positions = primary as FloatArray
            positions[positionIndex] = point.x
            positions[positionIndex + 1] = point.y
            positions[positionIndex + 2] = point.weight
            val colorIndex = i * 4
            val colors = secondary as FloatArray
            colors[colorIndex] = Color.red(point.color) / 255.0f
            colors[colorIndex + 1] = Color.green(points[i].color) / 255.0f
            colors[colorIndex + 2] = Color.blue(points[i].color) / 255.0f
            colors[colorIndex + 3] = Color.alpha(points[i].color) / 255.0f
            val endColors = tertiary as FloatArray
            endColors[colorIndex] = Color.red(0) / 255.0f
            endColors[colorIndex + 1] = Color.green(0) / 255.0f
            endColors[colorIndex + 2] = Color.blue(0) / 255.0f
            endColors[colorIndex + 3] = Color.alpha(0) / 255.0f
        }
        val red = Color.red(0) / 255.0f
        val backgroundColor = extra as FloatArray
        backgroundColor[0] = red
        backgroundColor[1] = Color.green(0) / 255.0f
        backgroundColor[2] = Color.blue(0) / 255.0f
        backgroundColor[3] = Color.alpha(0) / 255.0f
    }

    /**
     * Invalidating here makes the new drawable appear on the next draw pass.
     */
    fun setDrawable(drawable: Drawable?) {
        extra = drawable
        (primary as View).invalidate()
    }

    fun setPaintColor(color: Int) {
        (secondary as Paint).color = color
        (primary as View).invalidate()
    }

    /**
     * A null centre clears the reveal state. Otherwise the values are copied into the existing
     * target, or into a new copy, so the caller's object is never stored.
     */
    fun setCenter(center: WalkThroughTarget?) {
        val v = primary as View
        center ?: run {
            tertiary = null
            v.invalidate()
            return
        }
        (tertiary as WalkThroughTarget?)?.run {
            x = center.x
            y = center.y
            radius = center.radius
        } ?: run {
            tertiary = WalkThroughTarget(center)
        }

        // A radius that reaches the furthest corner, within a 1e-4 tolerance, is stored as
        // Float.MAX_VALUE. draw, isAnchored and copyPoint read that value as full coverage.
        if (center.radius + 1.0E-4f >= MathHelper.distanceToFurthestCorner(center.x, center.y, v.width.toFloat(), v.height.toFloat())) {
            (tertiary as WalkThroughTarget).radius = Float.MAX_VALUE
        }

        v.invalidate()
    }

    /**
     * Works only when the button's helper is set. It reads the values animated by
     * startReleaseAnimation by name and blends between two fixed colours, with toDark choosing the
     * direction.
     */
    fun applyColorAnimation(button: VFabButton, animator: ValueAnimator, toDark: Boolean) {
        if (button.absFabButtonHelper != null) {
            val layers = FabEffectConfig.shared.layers as ArrayList<*>
            val alpha = animator.getAnimatedValue("alphaAnimator") as Float
            val blur = animator.getAnimatedValue("blurAnimator") as Float
            val evaluatorOffset = animator.getAnimatedValue("mArgbEvaluatorOffset") as Float
            val evaluator = extra as ArgbEvaluator
            val color: Int = if (toDark) {
                evaluator.evaluate(evaluatorOffset, -1, -16777216) as Int
            } else {
                evaluator.evaluate(evaluatorOffset, -16777216, -1) as Int
            }
            if (com.torviria.core.utils.WidgetLog.debugOn) {
                com.torviria.core.utils.WidgetLog.d("VFabAnimUtils", "colorAnimator:" + Integer.toHexString(color))
                com.torviria.core.utils.WidgetLog.d(
                    "VFabAnimUtils",
                    "int[]:" +
                        Arrays.toString(intArrayOf(color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff)) +
                        "---blurAnimator" + blur + "----mArgbEvaluatorOffset" + evaluatorOffset +
                        "----alphaAnimator" + alpha
                )
            }
            (layers[4] as FabColorLayer).rgb = intArrayOf(color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff)
            FabEffectConfig.shared.blurRadius = blur
            button.b()
        }
    }

    companion object {

        /**
         * Reads the shadow values of the release animation by name. It converts the offsets and
         * blur from dp to pixels, then posts a blur command and a shape command to the renderer.
         * Nothing is posted when the renderer is null, and the button is invalidated whenever the
         * controller exists.
         */
        @JvmStatic
        fun applyShadowAnimation(button: VFabButton, animator: ValueAnimator, scale: Float) {
            val limitX = animator.getAnimatedValue("mLimitX") as Float
            val limitY = animator.getAnimatedValue("mLimitY") as Float
            val radiusBlur = animator.getAnimatedValue("mRadiusBlur") as Float
            val radiusProportional = animator.getAnimatedValue("mRadiusProportional") as Float
            if (com.torviria.core.utils.WidgetLog.debugOn) {
                CommonCalls.logConcatenated(
                    LogFormatter.concat("mLimitX:", limitX, "---mLimitY:", limitY, "---mRadiusBlur:")
                        .append(radiusBlur).append("---mRadiusProportional:").append(radiusProportional)
                        .append("-----scaleX:"),
                    scale, "VFabAnimUtils"
                )
            }
            val controller = button.x
            if (controller != null) {
                // For example, 100 × scale 1 × radiusProportional 0.82 / 2 gives 41.
                val cornerRadius = button.i * scale * radiusProportional / 2.0f
                val blur = DimensionUtils.dpToPx(button.a, radiusBlur)
                val size = button.i
                val offsetX = DimensionUtils.dpToPx(button.a, limitX)
                val offsetY = DimensionUtils.dpToPx(button.a, limitY)
                val renderer = controller.renderer
                if (renderer != null) {
                    val id = button.id
                    renderer.post(BlurCommand(blur, id, 2))
                    val currentRenderer = controller.renderer
                    val currentId = button.id
                    val halfSize = size / 2.0f
                    // The shape is centred at half the size, shifted by the converted offsets. The
                    // same corner radius is passed three times.
                    currentRenderer.post(
                        ShapeCommand(currentId, cornerRadius, cornerRadius, cornerRadius, halfSize + offsetX, halfSize + offsetY, 2)
                    )
                }
                button.invalidate()
            }
        }

        // Rotates a point by the given degrees around (0.5, 0.5)
        @JvmStatic
        fun rotatePoint(x: Float, y: Float, degrees: Float): FloatArray {
            // For example, (1, 0.5) rotated by 90° gives dx 0.5 and dy 0, so the result is about
            // (0.5, 1.0).
            val dx = (x - 0.5f).toDouble()
            val angle = degrees.toDouble()
            val cosPart = Math.cos(Math.toRadians(angle)) * dx
            val dy = (y - 0.5f).toDouble()
            val rotatedX = cosPart - Math.sin(Math.toRadians(angle)) * dy
            val center = 0.5f.toDouble()
            val sinPart = Math.sin(Math.toRadians(angle)) * dx
            return floatArrayOf(
                (rotatedX + center).toFloat(),
                (Math.cos(Math.toRadians(angle)) * dy + sinPart + center).toFloat()
            )
        }
    }
}
