/*
 * Bundles several small interface roles into one class, with the constructor's kind value
 * switching what construct and toString return. The companion converts MessageKey objects to and
 * from JSON with Gson and joins lists with commas. chooseConfig asks EGL for one matching config
 * and logs it. create builds a database from a config object's fields. The remaining overrides
 * return fixed values or simple shapes.
 */
package app.render

import android.content.Context
import androidx.compose.ui.graphics.b0_2
import androidx.compose.ui.graphics.u_2
import androidx.compose.ui.graphics.w_2
import androidx.compose.ui.unit.LayoutDirection
import androidx.recyclerview.widget.e_2
import com.google.android.material.internal.a_2
import com.google.gson.Gson
import com.google.gson.internal.ObjectConstructor
import com.vivo.walkietalkie.biz_common.data.MessageKey
import database.SqliteDatabase
import database.SqliteOpenFactory
import feature.Feature
import geometry.RectMath
import glconfig.ConfigChooser
import logging.LogUtils
import pathspec.PathSpec
import storage.StorageConstants
import storage.StorageManager
import units.DensityScope
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLDisplay

/**
 * Shared implementation of several small roles; [kind] selects the behaviour
 * where the roles differ.
 */
open class RenderHelper(@JvmField val kind: Int) : b0_2, SqliteOpenFactory, ObjectConstructor<Any>, Feature,
    ConfigChooser, PathSpec {

    constructor(storageManager: StorageManager, samWithReceiverResolvers: Iterable<*>) : this(11) {
        val name = StorageConstants.NAME
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    companion object {
        @JvmField
        var sInstance: RenderHelper? = null

        @JvmStatic
        fun toJson(key: MessageKey?): String? {
            // A null key returns null; otherwise a new Gson instance serialises it on every call.
            return key?.run { Gson().toJson(this) }
        }

        @JvmStatic
        fun joinToString(list: List<*>?): String? {
            list?.run {
                // For [1, 2, 3] this gives "1,2,3"; an empty list gives an empty string, and only
                // a null list returns null.
                return this.joinToString(",")
            }
            return null
        }

        @JvmStatic
        fun fromJson(jsonStr: String?): MessageKey {
            // Null input yields a default MessageKey of zeros, an empty string and an empty list
            // rather than throwing; any other input goes straight to Gson.
            if (jsonStr == null) {
                return MessageKey(0, 0L, "", emptyList())
            }
            return Gson().fromJson(jsonStr, MessageKey::class.java)
        }
    }

    override fun chooseConfig(egl: EGL10, display: EGLDisplay): EGLConfig? {
        LogUtils.trace(egl, display)
        val attribs = intArrayOf(12352, 4, 12339, 5, 12324, 16, 12323, 16, 12322, 16, 12321, 16, 13113, 13115, 12344)
        val configs = arrayOfNulls<EGLConfig>(1)
        // Requests at most one config; the match count lands in a discarded array, so only
        // configs[0] matters.
        val chosen = egl.eglChooseConfig(display, attribs, configs, 1, IntArray(1))
        LogUtils.d("GLSurfaceUtils", "$chosen ${configs[0]}")
        val value = IntArray(1)
        // Reads the attribute only when a config was found; otherwise value stays 0 for the log
        // line.
        if (configs[0] != null) egl.eglGetConfigAttrib(display, configs[0], 12324, value)
        LogUtils.d("GLSurfaceUtils", "$chosen ${value[0]}")
        // Null when no config matched.
        return configs[0]
    }

    override fun h(size: Long, direction: LayoutDirection, density: DensityScope): w_2 {
        // Builds a rectangle from 0 to size; direction and density are ignored.
        return u_2(RectMath.rect(0L, size))
    }

    override fun create(config: a_2): SqliteDatabase {
        // Fields c, d and e are cast to the constructor's parameter types, so a field of another
        // type throws ClassCastException; a and b pass through unchanged.
        return androidx.sqlite.db.framework.f_2(
            config.c as Context?, config.d as String?,
            config.e as e_2?, config.a, config.b
        )
    }

    open fun ratio(start: Float, end: Float): Float {
        return 1.0f
    }

    override fun construct(): Any {
        return when (kind) {
            // Kind 6 yields an empty TreeSet; every other kind yields an empty ConcurrentHashMap.
            6 -> TreeSet<Any>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    open fun forceIntersection(): Boolean {
        // True only for IntersectingEdge instances, so the answer depends on the runtime type.
        return this is IntersectingEdge
    }

    open fun buildEdgePath(length: Float, offset: Float, fraction: Float, path: EdgePath) {
        // Draws a straight line to (length, 0); offset and fraction are not used here.
        path.lineTo(length, 0.0f)
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 1 gets a fixed name; every other kind falls back to the default toString.
            1 -> "RectangleShape"
            else -> super.toString()
        }
    }
}
