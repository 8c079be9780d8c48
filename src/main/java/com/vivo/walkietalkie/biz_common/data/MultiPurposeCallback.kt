/*
 * Serves as several unrelated callbacks chosen by kind, keeping all state in two untyped slots,
 * target and extra, whose contents depend on the constructor used. The upload callbacks work on an
 * UploadRecord and a DelayFileUploader, event dispatch on an EventDispatcher and a map of
 * ListenerGroup by id, action-mode handling on an ActionModeCallbackWrapper, and kind 3 acts as a
 * pair of strings. Each method casts the slots to the types it needs, so calling it on an instance
 * built for another role fails with an exception.
 */
package com.vivo.walkietalkie.biz_common.data

import androidx.core.view.ViewCompat

import actionmode.SupportActionMode
import android.content.Context
import android.os.Handler
import android.view.ActionMode
import android.view.Menu
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.d0_2
import androidx.appcompat.app.r_2
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.f0_2
import androidx.preference.u_2
import com.vivo.vcodecommon.PCConnUtil
import com.vivo.vcodecommon.RuleUtil
import com.vivo.vcodecommon.logcat.LogUtil
import events.DispatchTask
import events.EventCallback
import events.EventDispatcher
import events.ListenerGroup
import menus.MenuModel
import menus.MenuWrapper
import names.IdentifierName
import pairs.ObjectPair
import records.UploadRecord
import records.UploadRecordStore
import stats.ModuleStateManager
import support.ActionModeCallbackWrapper
import support.MethodSignatureVisitor
import textwatch.EditTextWatcher
import textwatch.WatcherEditableFactory
import upload.DelayFileUploader
import upload.UploadCallback
import java.util.HashMap

class MultiPurposeCallback : u_2, UploadCallback {
    var target: Any? = null
    /**
     * Set once in a constructor; toString, equals and hashCode switch on it, and only 3 gives pair
     * behaviour.
     */
    val kind: Int

    var extra : Any? = null

    /**
     * The upload callbacks expect target to be an UploadRecord and extra a DelayFileUploader, and
     * kind 3 expects two String? values; this constructor can supply either.
     */
    constructor(kind: Int, extra: Any?, target: Any?) {
        this.kind = kind
        this.extra = extra
        this.target = target
    }

    /**
     * Kind 7 gets a fresh EventDispatcher and an empty listener map, which cancel, dispatch,
     * dispatchDirect and addListener cast; every other kind starts with both slots null.
     */
    constructor(kind:Int) {
        this.kind = kind
        this.target = null
        this.extra = null
        when (kind) {
            7 -> {
                this.target = EventDispatcher()
                this.extra = HashMap<Any, Any>()
            }
            else -> {

            }
        }
    }

    constructor(database: WalkieTalkieDatabase_Impl) {
        kind = 0
        this.target = database
        extra = BlankOperate(database, 0)

        QueryStatement(database, 0)
        QueryStatement(database, 1)
        QueryStatement(database, 2)
    }

    fun methodVisitor(name: IdentifierName, s: String): MethodSignatureVisitor {
        val nameText = name.asString()
        val signature = nameText.plus(s)
        val memberSignature = kotlin.reflect.jvm.internal.impl.load.kotlin.q_2(signature)
        return MethodSignatureVisitor(this, memberSignature)
    }

    constructor(loader: kotlin.reflect.jvm.internal.impl.load.kotlin.b_2, c3: HashMap<*, *>, map: HashMap<*, *>) {
        kind = 6

        this.target = loader
        this.extra = c3
    }


    /**
     * Records a failed attempt: the retry count goes up, event code 1 is reported, the record is
     * saved and the module state is set to 1. The finally block wakes all threads waiting on the
     * uploader's lock even if one of these steps throws; notifyAll sits inside synchronized
     * because it needs the lock's monitor.
     */
    override fun onUploadFailed(code: Int) {
        LogUtil.i(DelayFileUploader.TAG, "delay file upload fail error code = $code".toString())
        try {
            val holder = target as UploadRecord
            holder.retryCount++
            PCConnUtil.eventReport(holder.rid, 1, "upload fail")
            UploadRecordStore.instance.save(target as UploadRecord)
            ModuleStateManager.getInstance().updateState(1, (target as UploadRecord).moduleId)
        }finally {
            try {
                val lock = (extra as DelayFileUploader).lock
                synchronized(lock) {
                    (lock as java.lang.Object).notifyAll()
                }
            }catch (e: Exception) {
                LogUtil.w(DelayFileUploader.TAG, "notify error " + e.message)
            }
        }
    }

    override fun onUploadSucceeded(uri: String) {
        val tag = DelayFileUploader.TAG
        LogUtil.i(tag, "delay file upload success ")
        try {
            // A URI rejected by isLegalFileUri is handled like a failure (retry count up, record
            // saved, module state 1), but no event is reported; the return still passes through
            // finally, so waiters are woken on this path too.
            if (!RuleUtil.isLegalFileUri(uri)) {
                LogUtil.e(tag, "onUpload response uri invalid $uri".toString())
                val holder = target as UploadRecord
                holder.retryCount++
                UploadRecordStore.instance.save(holder)
                ModuleStateManager.getInstance().updateState(1, (target as UploadRecord).moduleId)
                return
            }
            // Only a legal URI is stored on the record, reported with code 2 and passed to
            // handleUploaded with the module id.
            val holder = target as UploadRecord
            holder.uri = uri
            PCConnUtil.eventReport(holder.rid, 2, null)
            DelayFileUploader.handleUploaded(extra as DelayFileUploader, (target as UploadRecord).moduleId, target as UploadRecord)
        }finally {
            try {
                val lock = (extra as DelayFileUploader).lock
                synchronized(lock) {
                    (lock as java.lang.Object).notifyAll()
                }
            }catch (e: Exception) {
                LogUtil.w(DelayFileUploader.TAG, "notify error " + e.message)
            }
        }
    }


    /**
     * Kind 5 attaches a new EditTextWatcher to the field, keeps it in extra, then installs the
     * shared editable factory on the field.
     */
    constructor(editText: EditText) {
        kind = 5
        this.target = editText
        extra = EditTextWatcher(editText).also {
            editText.addTextChangedListener(it)
            // The second null test inside the LOCK block keeps two threads that both saw null from
            // each building a factory.
            if (WatcherEditableFactory.instance == null) {
                synchronized(WatcherEditableFactory.LOCK) {
                    if (WatcherEditableFactory.instance == null) {
                        val factory = WatcherEditableFactory()
                        try {
                            // The class is loaded without being initialized; if the lookup throws,
                            // the factory is still published, with watcherClass left as it was.
                            WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout\$ChangeWatcher", false, WatcherEditableFactory::class.java.classLoader)
                        } catch (e: Throwable) {
                            // the watcher class is optional
                        }
                        WatcherEditableFactory.instance = factory
                    }
                }
            }
            editText.setEditableFactory(WatcherEditableFactory.instance)
        }
    }


    override fun f(preference: Preference): Boolean {
        (target as PreferenceGroup).S0 = Int.MAX_VALUE
        val adapter = extra as f0_2
        val handler: Handler = adapter.i
        val j = adapter.j
        // Removing j before posting it leaves only one copy of it queued on handler i, however
        // often this runs; the method always returns true.
        handler.removeCallbacks(j)
        handler.post(j)
        return true
    }

    /**
     * Kind 3 prints both slots, e.g. a and b give Pair{a b}; other kinds use the superclass text.
     */
    override fun toString(): String {
        return if (kind == 3) {
            "Pair{" + target as String? + " " + extra as String? + "}"
        } else {
            super.toString()
        }
    }
/**
 * Kind 3 equals another kind-3 instance with equal slots, or an ObjectPair whose first and second
 * equal target and extra; other kinds defer to the superclass.
 */
override fun equals(other: Any?): Boolean {
    return if (kind == 3) {
        if (other is MultiPurposeCallback && other.kind == 3) {
            other.target == target && other.extra == extra
        } else if (other is ObjectPair) {
            val first = other.first
            val ownFirst = target as String?
            if (first == ownFirst || first != null && first == ownFirst) {
                val ownSecond = extra as String?
                val second = other.second
                second == ownSecond || second != null && second == ownSecond
            }else {
                false
            }
        }else {
            false
        }
    }else {
        super.equals(other)
    }
}

    /**
     * XOR of the two slot hashes, with null counted as 0: a and null hash to the hash of a, and
     * two equal strings always hash to 0.
     */
    override fun hashCode():Int{
    return if (kind == 3) {
        val ownFirst = target  as String?
        val hash = ownFirst?.hashCode() ?: 0
        val ownSecond = extra as String?
        hash xor (ownSecond?.hashCode() ?: 0)
    }else {
        super.hashCode()
    }
    }


    fun cancel(i: Int) {
        val dispatcher = target as EventDispatcher
        dispatcher.cancel(i)
    }

    /**
     * Posts a single mode-1 DispatchTask on the original group, without the start task and the
     * copy that dispatch uses; an id with no group does nothing.
     */
    fun dispatchDirect(i: Int) {
        val map = extra as HashMap<Int, ListenerGroup>
        val group = map.get(i)
        if (group != null) {
            val dispatcher = target as EventDispatcher
            var task: Runnable?
            task = DispatchTask(dispatcher, group, 1)
            dispatcher.handler.post(task)
        }
    }

    /**
     * Null listeners are ignored; the group for an id is created on first use with this as its
     * owner, and a listener already in the group is not added twice.
     */
    fun addListener(i: Int, listener: EventCallback?) {
        if (listener != null) {
            val map = extra as HashMap<Int, ListenerGroup>
            var group = map.get(i)
            if (group == null) {
                group = ListenerGroup(this)
                map.put(i, group)
            }
            val list = group.listeners
            if (!list.contains(listener)) {
                list.add(listener)
            }
        }
    }

    /**
     * Posts two tasks in order on the dispatcher's handler: one built from the dispatcher and
     * this, then a mode-0 DispatchTask over a copy of the group. The copy takes the listeners
     * present at this moment and links back to the group through source.
     */
    fun dispatch(i: Int) {
        val map = extra as HashMap<Int, ListenerGroup>
        val group = map.get(i)
        if (group != null) {
            val dispatcher = target as EventDispatcher
            var startTask: Runnable?
            startTask = androidx.activity.m(24, dispatcher, this)
            dispatcher.handler.post(startTask)
            val copyDispatcher = target as EventDispatcher
            var copyTask: Runnable?
            val copy = ListenerGroup(group.owner)
            copy.listeners.addAll(group.listeners)
            copy.source = group
            copyTask = DispatchTask(copyDispatcher, copy, 0)
            copyDispatcher.handler.post(copyTask)
        }
    }


    /**
     * The wrapped ActionMode.Callback is told before any delegate field changes; after that, s is
     * cleared and insets are requested again on y before F() runs.
     */
    fun onDestroyActionMode(mode: SupportActionMode) {
        val wrapper = target as ActionModeCallbackWrapper
        val wrappedMode = wrapper.getActionModeWrapper(mode)
        (wrapper.callback as ActionMode.Callback).onDestroyActionMode(wrappedMode)
        val delegate = extra as d0_2
        if (delegate.u != null) {
            delegate.j.decorView.removeCallbacks(delegate.v)
        }
        if (delegate.t != null) {
            val previous = delegate.w
            if (previous != null) {
                previous.b()
            }
            val animator = ViewCompat.animate(delegate.t)
            animator.a(0.0f)
            delegate.w = animator
            animator.d(r_2(2, this))
        }
        delegate.s = null
        val subDecor:ViewGroup = delegate.y
        ViewCompat.requestApplyInsets(subDecor)
        delegate.F()
    }

    /**
     * Menus are cached per MenuModel in wrapper.menus, so only the first call creates a
     * MenuWrapper and later calls pass the same Menu to the callback, whose answer is returned.
     */
    fun onPrepareActionMode(mode: SupportActionMode, menuModel: MenuModel):Boolean {
        val subDecor:ViewGroup = (extra as d0_2).y
        ViewCompat.requestApplyInsets(subDecor)
        val wrapper = target as ActionModeCallbackWrapper
        val wrappedMode = wrapper.getActionModeWrapper(mode)
        val menus = wrapper.menus as androidx.collection.j0_2<MenuModel, Menu>
        var menu = menus.get(menuModel) as Menu?
        if (menu == null) {
            menu = MenuWrapper(wrapper.context as Context, menuModel)
            menus.put(menuModel, menu)
        }
        return (wrapper.callback as ActionMode.Callback).onPrepareActionMode(wrappedMode, menu)
    }
}
