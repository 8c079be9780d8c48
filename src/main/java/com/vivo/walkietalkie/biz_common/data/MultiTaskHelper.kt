/*
 * Serves several unrelated roles chosen by kind, keeping its state in two untyped slots, payload
 * and extra, which each constructor or factory fills differently. The roles are a mesh-warping
 * header filled by init, a menu view and background for blur results, a database and BlankOperate
 * for insert, a Dialog from createDialog, and escaped byte strings from buildOptions. Each method
 * casts the slots to the types it expects, so it works only on an instance built for its role.
 */
package com.vivo.walkietalkie.biz_common.data

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.g_2
import androidx.preference.b_2
import androidx.preference.CommonCalls
import androidx.preference.u0_2
import androidx.viewpager2.widget.o_2
import androidx.work.w_2
import async.SerialExecutor
import async.TaskResult
import blur.BlurResultCallback
import bytes.ByteSink
import bytes.ByteStringOptions
import com.torviria.widget.vlinearmenu.VLinearMenuView
import app.caldeto.FixedMeshData
import app.caldeto.ListMeshData
import app.caldeto.MeshWarpingData
import app.caldeto.MeshWarpingHeader
import device.DeviceUtils
import app.dialog.DialogBuilder
import dialogs.DialogFeatures
import dialogs.LegacyDialogBuilder
import dialogs.ModernDialog
import dialogs.ModernDialogBuilder
import finder.RuntimeClassFinder
import geometry.Matrix3x3
import geometry.TransformState
import logging.TraceLog
import lookup.KotlinClassLookup
import metadata.MetadataVersionInfo
import names.ClassIdentifier
import okio.ByteString
import rom.RomUtils
import support.ResultCallback
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import kotlin.math.min

class MultiTaskHelper : BlurResultCallback, kotlin.reflect.jvm.internal.impl.serialization.deserialization.h {
    val kind: Int
    var payload: Any? = null
    var extra: Any? = null

    constructor(kind: Int, payload: Any?, extra: Any?) {
        this.kind = kind
        this.payload = payload
        this.extra = extra
    }

    /**
     * Kind 4 starts with an empty MeshWarpingHeader, with dataType and dataOffset 0, in payload
     * for init to fill; any other kind leaves both slots null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
                val header = MeshWarpingHeader()
                header.dataType = 0
                header.dataOffset = 0
                this.payload = header
            }

            else -> {

            }
        }

    }

    /**
     * Kind 0 pairs the database with a BlankOperate built on it with 5; insert casts both.
     */
    constructor(database: WalkieTalkieDatabase_Impl) {
        kind = 0
        this.payload = database
        extra = BlankOperate(database, 5)

        QueryStatement(database, 12)
    }

    constructor(state: TransformState) {
        kind = 8
        this.extra = state
    }

    constructor(menuView: VLinearMenuView, background: Drawable) {
        kind = 3
        this.extra = menuView
        this.payload = background
    }

    companion object {

        /**
         * Returns a kind-2 helper whose extra and payload both hold the built dialog; for any
         * params.a other than 1 or 2, both stay null. A ROM version of 13.0 or above selects
         * ModernDialogBuilder, and anything lower selects LegacyDialogBuilder.
         */
        @JvmStatic
        fun createDialog(context: Context, params: b_2): MultiTaskHelper {
            val helper = MultiTaskHelper(2)
            val type = params.a
            if (type == 1) {
                val romVersion = RomUtils.getRomVersion(context)
                val featuresEnabled = DialogFeatures.enabled
                val builder: DialogBuilder = if (romVersion >= 13.0f) {
                    ModernDialogBuilder(context, -4)
                } else {
                    val legacy = LegacyDialogBuilder(context, -4)
                    legacy.builder = null
                    legacy.titleText = null
                    legacy.messageText = null
                    legacy.contentView = null
                    legacy.iconDrawable = null
                    legacy.threeButtons = false
                    legacy.twoButtons = false
                    // The legacy builder looks up an alert-dialog style by name in another
                    // package's resources; getIdentifier returns 0 when the style is missing, and
                    // a plain AlertDialog.Builder is used instead.
                    val identifier = legacy.context.resources.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                    legacy.builder = if (identifier > 0) AlertDialog.Builder(legacy.context, identifier) else AlertDialog.Builder(legacy.context)
                    legacy
                }
                builder.setSingleChoiceItems(params.b, params.c, params.g)
                builder.setTitle(params.d)
                // Each button is added only when its text is non-empty, so an empty f or e gives a
                // dialog without that button.
                if (!TextUtils.isEmpty(params.f)) {
                    builder.setNegativeButton(params.f, u0_2(params, 0))
                }
                if (!TextUtils.isEmpty(params.e)) {
                    builder.setPositiveButton(params.e, u0_2(params, 1))
                }
                val created: Any? = builder.create()
                helper.extra = created

            } else if (type == 2) {
                // -2 selects the two-button style, -1 the default one
                val style = if (TextUtils.isEmpty(params.f) || TextUtils.isEmpty(params.e) || !(!DeviceUtils.isPad() || RomUtils.isLandscape(context))) {
                    -1
                } else {
                    -2
                }
                // The style chosen above is -1 when either button text is empty or the device is a
                // pad not in landscape, and -2 otherwise; a phone given both texts gets -2.
                val romVersion = RomUtils.getRomVersion(context)
                val featuresEnabled = DialogFeatures.enabled
                val builder: DialogBuilder = if (romVersion >= 13.0f) {
                    ModernDialogBuilder(context, style)
                } else {
                    val legacy = LegacyDialogBuilder(context, style)
                    val legacyContext = legacy.context
                    legacy.builder = null
                    legacy.threeButtons = false
                    legacy.twoButtons = false
                    legacy.titleText = null
                    legacy.messageText = null
                    legacy.contentView = null
                    legacy.iconDrawable = null
                    var theme = style
                    // The style here is always -1 or -2, so this branch always runs: twoButtons
                    // ends true only for -2, threeButtons stays false, and the theme becomes the
                    // looked-up style id.
                    if (theme <= 0) {
                        legacy.threeButtons = theme == -3 || theme == -6
                        legacy.twoButtons = theme == -2 || theme == -5
                        theme = legacyContext.resources.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                    }
                    legacy.builder = if (theme > 0) AlertDialog.Builder(legacyContext, theme) else AlertDialog.Builder(legacyContext)
                    legacy
                }
                builder.setTitle(params.d)
                if (!TextUtils.isEmpty(params.f)) {
                    builder.setNegativeButton(params.f, params.i)
                }
                if (!TextUtils.isEmpty(params.e)) {
                    builder.setPositiveButton(params.e, params.h)
                }
                val dialog: Dialog = builder.create()
                helper.extra = dialog
                // The custom view params.j goes to the controller without padding for a
                // ModernDialog, or through setView for an AlertDialog.
                if (dialog is ModernDialog) {
                    val view: View = params.j
                    val controller = dialog.controller
                    controller.customView = view
                    controller.customViewHasPadding = false
                } else if (dialog is AlertDialog) {
                    dialog.setView(params.j )
                }
            }
            helper.payload = helper.extra as Dialog?
            return helper
        }

        /**
         * Each string becomes one escaped entry written between bytes of 34; the entries and a
         * copy of the input array are kept in a kind-5 helper.
         */
        @JvmStatic
        fun buildOptions(vararg ss: String): MultiTaskHelper

            {
            try {
                val strings = arrayOfNulls<ByteString>(ss.size)
                val sink = ByteSink()
                for (i in ss.indices) {
                    val name = ss[i]
                    val replacements = com.airbnb.lottie.parser.moshi.a_2.e

                    sink.writeByte(34)
                    val length = name.length
                    var start = 0
                    for (index in 0 until length) {
                        val charAt = name[index].code
                        val replacement = if (charAt < 128) {
                            replacements[charAt] ?: continue
                        } else {
                            if (charAt == 8232) {
                                "\\u2028"
                            } else {
                                if (charAt != 8233) {
                                    continue
                                }
                                "\\u2029"
                            }
                        }
                        if (start < index) {
                            sink.writeUtf8(start, index, name)
                        }
                        sink.writeUtf8(0, replacement.length, replacement)
                        start = index + 1
                    }
                    if (start < length) {
                        sink.writeUtf8(start, length, name)
                    }
                    sink.writeByte(34)
                    // One byte is read off the sink before readByteString takes sink.size bytes as
                    // strings[i].
                    sink.readByte()
                    strings[i] = sink.readByteString(sink.size)
                }
                return MultiTaskHelper(5, ss.clone(), ByteStringOptions.of(strings))
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }
    }

    /**
     * Returns null when the RuntimeClassFinder in payload finds no Kotlin class for classId at the
     * current metadata version; otherwise it returns what resolver.f gives for the found class.
     */
    override fun A(classId: ClassIdentifier): kotlin.reflect.jvm.internal.impl.serialization.deserialization.g_2? {
        val resolver = extra as kotlin.reflect.jvm.internal.impl.load.kotlin.f_2
        val version = MetadataVersionInfo.CURRENT
        val kotlinClass = KotlinClassLookup.find(payload as RuntimeClassFinder, classId, version) ?: return null
        kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.b_2.a(kotlinClass.klass).equals(classId)
        return resolver.f(kotlinClass)
    }

    /**
     * With blur off, the plain background goes to r. With blur on, alpha comes from blurParams.f,
     * a negative value becomes 1.0, and only linear menu type 1 keeps an alpha below 1: 0.4 stays
     * 0.4 for type 1 but becomes 1.0 for other types. When M returns false, r gets a
     * ColorDrawable(0) instead.
     */
    override fun onBlurResult(blurEnabled: Boolean) {
        val menuView = extra as VLinearMenuView
        val background = payload as Drawable
        menuView.E("refreshBlurBackground", background)
        menuView.s0 = blurEnabled
        if (!blurEnabled) {
            VLinearMenuView.r(menuView, background)
        } else {
            val blurParams = menuView.blurParams
            var alpha = blurParams.f
            if (alpha < 0.0f) {
                alpha = 1.0f
            }
            val linearMenuType = menuView.getLinearMenuType()
            val success = menuView.M(if (linearMenuType == 1) min(1.0f, alpha) else 1.0f, 0.0f)
            CommonCalls.logTagged("refreshBlurBackground, isSuccess =", "VLinearMenuView", success)
            if (!success) {
                VLinearMenuView.r(menuView, ColorDrawable(0))
            }
        }
    }
    override fun toString(): String {
        return when(kind) {
            1-> {
               "AnimationResult(endReason=${extra as AnimationEndReason}, endState=${payload as g_2})"
            }
            // Prints the nine values of the Matrix3x3 in payload, then the matrix's own toString;
            // a null payload gives [ ] null.
            8 ->{
                var text = "[ "
                (payload as Matrix3x3?)?.let {
                    for (input in 0..8) {
                        text = StringBuilder(text).append(it.values[input]).append(" ").toString()
                    }
                }
                StringBuilder(text).append("] ").append(payload as Matrix3x3?).toString()
            }
            else -> {
                super.toString()
            }
        }
    }
    fun init(bs: ByteArray) {
        TraceLog.debug("MeshWarpingDataParser", "init():BEGIN")
        // The header is read as thirteen little-endian ints (52 bytes): ints 1 to 4 give the
        // source and target width and height, int 7 dataSize, int 8 dataType and int 10
        // dataOffset, while ints 0, 5, 6, 9, 11 and 12 are discarded. An array shorter than 52
        // bytes makes getInt throw BufferUnderflowException.
        val buffer = ByteBuffer.wrap(bs)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.getInt()
        val header = payload as MeshWarpingHeader
        header.sourceWidth = buffer.getInt()
        header.sourceHeight = buffer.getInt()
        header.targetWidth = buffer.getInt()
        header.targetHeight = buffer.getInt()
        buffer.getInt()
        buffer.getInt()
        header.dataSize = buffer.getInt()
        header.dataType = buffer.getInt()
        buffer.getInt()
        header.dataOffset = buffer.getInt()
        buffer.getInt()
        buffer.getInt()
        var d: MeshWarpingData? = null
        val byteToTypeFlag = header.dataType
        // dataType 0 or 1 selects FixedMeshData with that value, and 2 a ListMeshData with an
        // empty entry list; any other value leaves d null, so extra becomes null and the !! throws
        // before parsing.
        if (byteToTypeFlag == 0) {
            d = FixedMeshData(0)
        } else if (byteToTypeFlag == 1) {
            d = FixedMeshData(1)
        } else if (byteToTypeFlag == 2) {
            d = ListMeshData()
            d.entries = ArrayList()
        }
        // extra is set before parse, so it still holds the new data object if parse throws.
        extra = d
        d!!.parse(header, bs)
        TraceLog.info("MeshWarpingDataParser", "init():END")
    }
    /**
     * Status 0 queues a task built from the callback and the result's value; any other status
     * queues one built from the status and the callback. Both tasks run through the SerialExecutor
     * in extra.
     */
    fun deliverResult(result: TaskResult) {
        val status = result.status
        val executor = extra as SerialExecutor
        val callback = payload as ResultCallback
        if (status == 0) {
            val successTask = w_2(23, callback, result.value, false)
            executor.execute(successTask)
        } else {
            val failureTask = o_2(status, callback, 12)
            executor.execute(failureTask)
        }
    }
    /**
     * Needs the kind-0 database constructor. b() and c() run before the try, o() runs only when
     * f(configuration) returns normally, and k() is in finally, so it runs whether the body
     * completes or throws.
     */
    fun insert(configuration: UserConfiguration) {
        val db = payload as WalkieTalkieDatabase_Impl
        val database = db
        database.b()
        database.c()
        try {
            val doInMultiTransaction = extra as BlankOperate

            doInMultiTransaction.f(configuration)
            database.o()
        } finally {
            database.k()
        }
    }


}
