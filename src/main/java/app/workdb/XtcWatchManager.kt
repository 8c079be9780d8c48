/*
 * Bundles several unrelated helpers behind three untyped slots, store, result and delegate, whose
 * meaning depends on which constructor or caller filled them: ViewModel lookup, a remote
 * work-request hand-off, styled-attribute reading, draw-parameter access, saveable-entry
 * unregistering, work-tag queries, watch-app checks and trace-upload callbacks. Each method casts
 * the slots to the types its role expects, so calling a method on an instance built for another
 * role fails with a ClassCastException. Attribute readers are reached through the companion
 * factories, and recycleAttributes must come after the last read, since a recycled TypedArray
 * can't be read. The watch query runs only after isXtcWatchInstalled passes its package,
 * signing-hash and provider-owner checks.
 */
package app.workdb

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.RemoteException
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.room.RoomSQLiteQuery
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.multiprocess.RemoteListenableWorker
import androidx.work.multiprocess.parcelable.ParcelableRemoteWorkRequest
import app.collect.CounterUtils
import app.draw.CanvasDrawer
import app.extras.CreationExtras
import app.extras.MutableCreationExtras
import app.font.FontResources
import app.net.UploadCallback
import app.quality.QualityManager
import app.reflect.KotlinClass
import app.res.ResourceLoader
import app.route.DensityUtils
import app.trace.TraceUploader
import app.ui.text.CircleSearchSmearConfig
import app.unit.DensityScope
import app.util2.ReflectUtils.getJavaClass
import app.viewmodel.ViewModelKey
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.SignatureUtils
import com.vivo.vcodecommon.PCConnUtil
import com.vivo.vcodecommon.logcat.LogUtil
import com.vivo.vcodeimpl.db.trace.TraceDatabase
import com.vivo.vcodeimpl.db.trace.TraceDbEntity
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo
import com.vivo.walkietalkie.biz_common.data.EntityInserter
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * The three interfaces are served by unregister, a, and onError/onSuccess, and each relies on the
 * slots having been filled for that role.
 */
class XtcWatchManager : SaveableStateRegistry.Entry, androidx.work.multiprocess.p_2, UploadCallback {

    /**
     * Depending on role, holds a ViewModelStore, a Context, a WorkDatabase_Impl, the i_2 registry,
     * the trace list or an r_2.
     */
    @JvmField
    var store: Any? = null

    /**
     * Depending on role, holds the ViewModel factory, a TypedArray, a work spec id, an
     * EntityInserter, a registry key or a trace event type.
     */
    @JvmField
    var result: Any? = null

    /**
     * Depending on role, holds CreationExtras, a lazily created TypedValue, a
     * RemoteListenableWorker, a CanvasDrawer, a registered Lambda or a TraceUploader.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Arguments arrive in the order delegate, store, result, which differs from the order the
     * fields are declared in.
     */
    constructor(delegate: Any?, store: Any?, result: Any?) {
        this.delegate = delegate
        this.store = store
        this.result = result
    }

    /**
     * ViewModel role: the factory goes into result and the extras into delegate.
     */
    constructor(store: ViewModelStore, factory: androidx.lifecycle.f1_2, extras: CreationExtras) {
        this.store = store
        result = factory
        delegate = extras
    }

    /**
     * Styled-attribute role; delegate stays null until getFontTypeface first needs a TypedValue.
     */
    constructor(context: Context?, attributes: TypedArray?) {
        store = context
        result = attributes
    }

    /**
     * All slots start null, so the caller must set the fields a method reads before calling it.
     */
    constructor()

//  ============================= function view model provider impl ================================

    fun getOrCreateViewModel(modelClass: KotlinClass, key: String): ViewModel {
        // Looks the key up in the store's map and reuses the entry only when it is an instance of
        // modelClass; otherwise a new model is built and stored under the key.
        val viewModelStore = store as ViewModelStore
        val viewModels = viewModelStore.a
        val current = viewModels[key] as ViewModel?
        val matches = modelClass.isInstance(current)
        val factory = result as androidx.lifecycle.f1_2
        if (matches) {
            if (factory is SavedStateViewModelFactory) {
                val viewModel = current!!
                val lifecycle = factory.d
                if (lifecycle != null) {
                    // An existing model is passed to m.c with factory.e and the lifecycle before
                    // reuse, only for a SavedStateViewModelFactory whose d is set.
                    androidx.lifecycle.m.c(viewModel, factory.e!!, lifecycle)
                }
            }
            return current as ViewModel
        }

        // The key is added to a fresh MutableCreationExtras built from delegate, so the factory
        // can read which key it is creating for.
        val creationExtras = MutableCreationExtras(delegate as CreationExtras)
        creationExtras.map.put(ViewModelKey.INSTANCE, key)
        // An AbstractMethodError is thrown when the factory's class does not implement the called
        // method, so creation steps down from b to c to a until one is implemented.
        val viewModel: ViewModel = try {
            // 首先尝试使用 CreationExtras 创建
            factory.b(modelClass, creationExtras)
        } catch (e: AbstractMethodError) {
            // 如果不支持，回退到使用 Class 与 CreationExtras 创建
            try {
                factory.c(getJavaClass(modelClass), creationExtras)
            } catch (e1: AbstractMethodError) {
                // 仍不支持时，只用 Class 创建
                factory.a(getJavaClass(modelClass))
            }
        }
        (viewModels.put(key, viewModel) as ViewModel?)?.b()
        // The put above returns whatever model previously held the key, such as one of another
        // class, and b() is called on that displaced model.
        return viewModel
    }

//  ============================= function work manager impl ================================

    @Throws(RemoteException::class)
    override fun a(binder: Any?, callback: androidx.work.multiprocess.n_2) {
        // Looks up the work spec whose id is in result, wraps its worker class name with the
        // worker's e field, and passes the marshalled request and callback to h.
        val worker = binder as androidx.work.multiprocess.c_2
        // The !! on the next line throws when no work spec exists for the id.
        val workSpec = (store as androidx.work.impl.r_2).p.w().m(result as String)
        val request = workSpec!!.workerClassName
        val remoteWorkRequest = ParcelableRemoteWorkRequest(
            workSpec.workerClassName,
            (delegate as RemoteListenableWorker).e
        )
        worker.h(callback, DensityUtils.marshall(remoteWorkRequest))
    }

    /**
     * Call only after every read, since the TypedArray can't be used once recycled.
     */
    fun recycleAttributes() {
        (result as TypedArray).recycle()
    }

    /**
     * Prefers loading by resource id; falls back to the TypedArray's own value when the attribute
     * is unset, the id is 0, or the loader returns null.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val attributes = result as TypedArray
        if (attributes.hasValue(index)) {
            val id = attributes.getResourceId(index, 0)
            // An inline value such as a literal color has no resource id, so getResourceId returns
            // the default 0 and the fallback is used.
            if (id != 0) {
                val context = store as Context
                val csl: ColorStateList? = ResourceLoader.getColorStateList(context, id)
                if (csl != null) {
                    return csl
                }
            }
        }
        return attributes.getColorStateList(index)
    }

    /**
     * Unlike getColorStateList, a null from the id-based loader is returned as is, with no
     * fallback to the TypedArray.
     */
    fun getDrawableAt(index: Int): Drawable? {
        val attributes = result as TypedArray
        if (attributes.hasValue(index)) {
            val id = attributes.getResourceId(index, 0)
            if (id != 0) {
                val context = store as Context
                return DensityUtils.getDrawableCompat(context, id)
            }
        }
        return attributes.getDrawable(index)
    }

    /**
     * Returns null for an unset attribute or an inline value, unlike the two readers above, which
     * fall back to the TypedArray.
     */
    fun getCachedDrawable(index: Int): Drawable? {
        if ((result as TypedArray).hasValue(index)) {
            val id = (result as TypedArray).getResourceId(index, 0)
            if (id != 0) {
                val context = store as Context
                val cache = androidx.appcompat.widget.y_2.a()
                // Reads through y_2.a() while holding that object's lock, so concurrent callers
                // don't use it at the same time.
                synchronized(cache) {
                    return cache.a.d(context, id, true)
                }
            }
        }
        return null
    }

    /**
     * Returns null when the attribute holds no resource id or the context is restricted.
     */
    fun getFontTypeface(
        index: Int,
        style: Int,
        fontCallback: androidx.appcompat.widget.m0_2?,
    ): Typeface? {
        val id = (result as TypedArray).getResourceId(index, 0)
        if (id == 0) {
            return null
        }
        if (delegate == null) {
            // One TypedValue is created on first use and kept in delegate, so later calls reuse
            // it.
            delegate = TypedValue()
        }
        val typedValue = delegate as TypedValue
        val context = store as Context
        // 受限的 Context 不加载字体
        return if (!context.isRestricted) {
            FontResources.loadFont(context, id, typedValue, style, fontCallback, true, false)
        } else {
            null
        }
    }

    /**
     * The accessors down to setPackedValue pass through to delegate's drawParams and require
     * delegate to be a CanvasDrawer.
     */
    fun getDensityValue(): DensityScope =
        (delegate as CanvasDrawer).drawParams.density

    fun setDensityValue(density: DensityScope) {
        (delegate as CanvasDrawer).drawParams.density = density
    }

    fun getLayoutDirection(): LayoutDirection =
        (delegate as CanvasDrawer).drawParams.layoutDirection

    fun setLayoutDirection(layoutDirection: LayoutDirection) {
        (delegate as CanvasDrawer).drawParams.layoutDirection = layoutDirection
    }

    fun getGraphicsContext(): Canvas =
        (delegate as CanvasDrawer).drawParams.canvas

    fun setGraphicsContext(canvas: Canvas) {
        (delegate as CanvasDrawer).drawParams.canvas = canvas
    }

    /**
     * The size is read and written in its packed Long form.
     */
    fun getPackedValue(): Long =
        (delegate as CanvasDrawer).drawParams.size

    fun setPackedValue(size: Long) {
        (delegate as CanvasDrawer).drawParams.size = size
    }

    @Suppress("UNCHECKED_CAST")
    override fun unregister() {
        // Removes delegate's lambda from the list registered under result's key.
        val i = store as androidx.compose.runtime.saveable.i_2
        val key = result as String
        // The list is taken out of the map first and put back only if it still has entries, so
        // removing the last lambda leaves the key absent.
        val context = (i.c as MutableMap<String, MutableList<Any?>>).remove(key)
        if (context != null) {
            context.remove(delegate as Lambda<*>)
        }
        if (context != null && context.isNotEmpty()) {
            (i.c as MutableMap<String, MutableList<Any?>>).put(key, context)
        }
    }

    fun getTagsForWorkSpec(id: String?): ArrayList<String?> {
        // A single-argument query for the distinct tags of one work spec.
        val x = RoomSQLiteQuery.a(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        if (id == null) {
            // Binding NULL makes the comparison work_spec_id=NULL, which SQL never treats as true,
            // so a null id yields an empty list.
            x.bindNull(1)
        } else {
            x.bindString(1, id)
        }
        val database = store as WorkDatabase_Impl
        // Room's check that the call is not running inside a suspending transaction.
        database.assertNotSuspendingTransaction()

        val cursor = CircleSearchSmearConfig.query(database, x, false)

        return try {
            // The cursor's row count sizes the list, and a NULL tag column is kept as a null
            // entry.
            val tags = ArrayList<String?>(cursor.getCount())
            while (cursor.moveToNext()) {
                tags.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            tags
        } finally {
            cursor.close()
            x.release()
        }

    }

    /**
     * Each tag is inserted in its own transaction, so a failure partway leaves earlier tags
     * committed; an empty set does nothing.
     */
    fun addTags(id: String, tags: Set<String>) {

        for (tag in tags) {
            val intercomPagerAdapter = WorkTag(tag, id)
            val t = store as WorkDatabase_Impl
            t.assertNotSuspendingTransaction()
            t.beginTransaction()
            try {
                (result as EntityInserter).insert(intercomPagerAdapter)
                t.setTransactionSuccessful()
            } finally {
                t.endTransaction()
            }
        }

    }

//  ============================= function app integration impl ================================

    /**
     * 查询已绑定的手表设备
     * @return 以 MAC 地址为键的设备表，未校验通过、无结果或出错时为 null
     */
    fun queryBoundedXtcWatchDevices(): HashMap<String, BluetoothDeviceInfo>? {
        // Returns null when the app check fails, the provider returns no cursor or no rows, or
        // anything throws; rows with an empty MAC_ADDRESS are skipped.
        try {
            if (!isXtcWatchInstalled()) {
                return null
            }
            try {
                val cursor = (store as Context).contentResolver
                    .query(Uri.parse("content://com.xtc.watch.intercom/query"), null, null, null, null)
                // use closes the cursor on every exit, including the early return of the map.
                cursor.use {
                    if (cursor != null && cursor.moveToFirst()) {
                        val devices = HashMap<String, BluetoothDeviceInfo>()
                        do {
                            val macAddress = cursor.getString(cursor.getColumnIndexOrThrow("MAC_ADDRESS"))
                            if (!TextUtils.isEmpty(macAddress)) {
                                val watchName = cursor.getString(cursor.getColumnIndexOrThrow("WATCH_NAME"))
                                val device = BluetoothDeviceInfo(macAddress)
                                device.name = watchName
                                // Keyed by MAC address, so a repeated address keeps the last row's
                                // name; if every row has an empty address, an empty map is
                                // returned rather than null.
                                devices.put(macAddress, device)
                            }
                        } while (cursor.moveToNext())
                        LogUtils.debug(TAG, "queryBoundedXtcWatchDevices size:" + devices.size)
                        return devices
                    }
                    LogUtils.debug(TAG, "queryBoundedXtcWatchDevices end query nothing")
                }
                return null
            } catch (e: Throwable) {
                LogUtils.error(TAG, "queryBoundedXtcWatchDevices query error " + e.message)
                return null
            }
        } catch (e: Throwable) {
            LogUtils.error(TAG, "queryBoundedXtcWatchDevices error:" + e.message)
            return null
        }
    }

    /**
     * Passes only when the package exists, at least one signer hash is in WATCH_SIGNATURES, and
     * the provider for WATCH_AUTHORITY belongs to WATCH_PACKAGE_NAME, checked in that order.
     */
    fun isXtcWatchInstalled(): Boolean {
        val WATCH_PACKAGE_NAME = "com.xtc.watch"
        val WATCH_SIGNATURES = arrayOf(
            "F4F0D58E1BFE69533A674C718934027E6EE7002476A2177C0F1459717FD64979",
            "B09415506B63477FCB3F36E889C74CFCBEFC1AEAD0595A4E17E93F66037ACE12"
        )
        val TAG = "XtcWatchManager"

        val context = store as Context
        try {
            // A missing package throws NameNotFoundException, which ends the check with false.
            context.packageManager.getApplicationInfo(WATCH_PACKAGE_NAME, 1)
        } catch (_: PackageManager.NameNotFoundException) {
            LogUtils.debug(TAG, "verifyXtcWatchApp app not installed")
            return false
        }

        // 然后验证包签名是否在可信任列表中
        // 先用当前签名者验证
        val sigV3 = try {
            context.packageManager.getPackageInfo(
                WATCH_PACKAGE_NAME,
                PackageManager.GET_SIGNING_CERTIFICATES
            )?.signingInfo?.apkContentsSigners
        } catch (_: PackageManager.NameNotFoundException) {
            null
        }

        // The current signers are tried first; only when they are absent or none match is the
        // signing certificate history tried.
        val signatureMatched = if (sigV3 != null && signaturesMatch(sigV3, WATCH_SIGNATURES)) {
            true
        } else {
            // 回退到签名历史验证
            val sigV2 = try {
                context.packageManager.getPackageInfo(
                    WATCH_PACKAGE_NAME,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )?.signingInfo?.signingCertificateHistory
            } catch (_: PackageManager.NameNotFoundException) {
                null
            }
            sigV2 != null && signaturesMatch(sigV2, WATCH_SIGNATURES)
        }

        if (!signatureMatched) {
            return false
        }

        //验证ContentProvider 所属包名
        val WATCH_AUTHORITY: String = "com.xtc.watch.intercom"
        val uri = Uri.parse("content://$WATCH_AUTHORITY")

        // resolveContentProvider gives null when no provider owns the authority, and the !! then
        // throws, which is caught and yields null.
        val packageName1 = try {
            val packageManager = context.packageManager
            val scheme = uri.scheme

            if (scheme == "content" && uri.authority != null) {
                // 获取ContentProvider 的包名
                packageManager.resolveContentProvider(
                    uri.authority!!, 0
                )!!.packageName
            } else {
                null
            }
        } catch (e: Throwable) {
            LogUtils.error("PackageUtil", "getPackageNameFromUri $uri error ${e.message}")
            null
        }

        // TextUtils.equals accepts null, so an unresolved provider compares unequal and the check
        // fails.
        if (!TextUtils.equals(packageName1, WATCH_PACKAGE_NAME)) {
            return false
        } else {
            LogUtils.debug(TAG, "verifyXtcWatchApp verify ok")
        }

        return true
    }

//  ============================= function xtc watch impl ================================

    /**
     * 验证APP 签名
     * @param actualSignatures 实际签名数组
     * @param expectedHashes 可信任的签名hash 列表
     * @return 是否匹配
     */
    private fun signaturesMatch(
        actualSignatures: Array<Signature>?,
        expectedHashes: Array<String>
    ): Boolean {
        // Each signature is hashed on its own and compared case-insensitively with every expected
        // hash; the first match wins, and a null or empty array gives false.
        if (actualSignatures == null)
            return false

        for (signature in actualSignatures) {
            val signatureHash = SignatureUtils.getSignatureHash(arrayOf(signature))
            for (expected in expectedHashes) {
                if (expected.equals(signatureHash, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The upload for result's event type is marked finished before the failure and its code are
     * reported to the uploader.
     */
    override fun onError(i: Int, string: String?) {
        LogUtil.i(TraceUploader.TAG, "delay trace upload fail $string")
        val uploader = delegate as TraceUploader
        val eventType = result as String
        TraceUploader.finishUpload(eventType)
        TraceUploader.onUploadFailed(uploader, eventType, i)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(response: Any?) {
        // store holds the uploaded traces and result their event type.
        val jsonObject = response as JSONObject?
        val traces = store as ArrayList<TraceDbEntity>
        val eventType = result as String

        val eventIds = Array(traces.size) { traces[it].eventId }
        LogUtil.i(TraceUploader.TAG, "delay trace upload success")
        QualityManager.getInstance()
            .recordUploadSuccess(eventType, traces.size, eventIds)
        TraceUploader.getInstance()
        var flag = true
        // With no traces, nothing is deleted and the upload is only marked finished.
        if (traces.size <= 0) {
            flag = false
            LogUtil.e(TraceUploader.TAG, "has no trace event to delete")
            TraceUploader.finishUpload(eventType)
        } else {
            PCConnUtil.onSuccess(traces, 2, null)
            // One trace is deleted singly, more in a batch; flag is true only when rows were
            // actually deleted.
            flag = if (traces.size == 1) TraceDatabase.getInstance()
                .deleteTrace(traces[0]) > 0 else TraceDatabase.getInstance().deleteTraces(eventType, traces) > 0
            CounterUtils.decrement(TraceUploader.pendingUploadCounts, eventType)
            // Example: a pending count of 2 drops to 1, so the uploading flag stays set and no
            // further upload starts; at 0 the flag is cleared.
            if (CounterUtils.getCount(TraceUploader.pendingUploadCounts, eventType) == 0) {
                TraceUploader.uploadingFlags.put(eventType, false)
            }
            // The next upload for the event type starts only after a successful delete and with no
            // uploads pending.
            if (flag && CounterUtils.getCount(TraceUploader.pendingUploadCounts, eventType) == 0) {
                LogUtil.i(TraceUploader.TAG, "uploadTrace")
                TraceDatabase.getInstance().uploadTrace(eventType)
            }
        }
        // The uploader is notified with the response whether or not any traces were deleted.
        TraceUploader.onUploadSucceeded(delegate as TraceUploader, jsonObject, eventType)
    }

    companion object {

        @JvmStatic
        fun obtainStyledAttributes(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray
        ): XtcWatchManager {
            // The caller owns the returned TypedArray and must call recycleAttributes when done.
            return XtcWatchManager(context, context.obtainStyledAttributes(set, attrs))
        }

        @JvmStatic
        fun obtainStyledAttributesWithStyle(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int
        ): XtcWatchManager {
            // A defStyleRes of 0 means no fallback style resource is used beyond defStyleAttr.
            return XtcWatchManager(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))

        }

        private const val TAG = "XtcWatchManager"
    }
}
