/*
 * A bound Service base class through which subclasses publish named skills. On creation the
 * subclass fills the ordered skills map through registerSkills, and every bind receives the single
 * SkillProviderBinder built for this service. The static parseParameter turns one JSON field into
 * the argument at a given index of an array, choosing the conversion by the declared parameter
 * type, so callers can fill a reflective call's arguments one slot at a time.
 */
package com.vivo.intentionkit.skill

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import providerbinder.SkillProviderBinder
import app.util2.ReflectUtils
import vivo.util.VLog

/**
 * <解析导出的skills方法类 Service >
 *
 */
public abstract class AbsSkillProviderService() : Service() {
    /**
     * Keeps skills in registration order; registerSkills fills it once, in onCreate.
     */
    @JvmField
    public val skills: LinkedHashMap<String, Any?> = LinkedHashMap<String, Any?>()
    @JvmField
    public val binder = SkillProviderBinder(this)

    /**
     * Every bind gets the same binder instance.
     */
    public final override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    public abstract fun registerSkills(skills: LinkedHashMap<String, Any?>)

    public final override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate, so the subclass registers its skills before any logging and
        // before any client can bind.
        registerSkills(skills)
        ReflectUtils.log(TAG, "onCreate..")
        VLog.i(
            "OpenSkill-" + TAG,
            "AbsSkillProviderService onCreate(),INTENT_KIT_VERSION_NAME=0.1.4.1,INTENT_KIT_VERSION_BUILD_ID=240710_79d992ca"
        )
    }

    public final override fun onUnbind(intent: Intent?): Boolean {
        ReflectUtils.log(
            TAG,
            "onUnbind: intent=" + intent + ", skillServiceMonitor=null"
        )
        // The base Service returns false here, so onRebind is not requested.
        return super.onUnbind(intent)
    }

    public companion object {
        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            InstantiationException::class,
            JSONException::class
        )
        /**
         * With needParameter true, a missing key makes the get call throw JSONException. When it
         * is false, the opt calls give 0, 0.0, false, an empty string or null instead. Each scalar
         * branch matches both the primitive and the boxed class.
         */
        public fun parseParameter(i: Int, key: String?, className: String?, needParameter: Boolean, jsonObject: JSONObject, parameterTypes: Array<Class<*>>, args: Array<Any?>) {
            val gson = Gson()
            val parameterType: Class<*> = parameterTypes[i]
            if (parameterType == Byte::class.java || parameterType == Byte::class.javaObjectType) {
                // Read as an int and then narrowed, so out-of-range values wrap: 300 becomes 44.
                args[i] = (if (needParameter) jsonObject.getInt(key) else jsonObject.optInt(
                    key,
                    0
                )).toByte()
            } else if (parameterType == Short::class.java || parameterType == Short::class.javaObjectType) {
                args[i] = (if (needParameter) jsonObject.getInt(key) else jsonObject.optInt(
                    key,
                    0
                )).toShort()
            } else if (parameterType == Int::class.java || parameterType == Int::class.javaObjectType) {
                args[i] = if (needParameter) jsonObject.getInt(key) else jsonObject.optInt(key, 0)
            } else if (parameterType == Long::class.java || parameterType == Long::class.javaObjectType) {
                // Parsed from the string form, so 12 gives 12L while 1.5 throws
                // NumberFormatException.
                args[i] =
                    if (needParameter) jsonObject.getString(key).toLong() else jsonObject.optString(
                        key,
                        "0"
                    ).toLong()
            } else if (parameterType == Boolean::class.java || parameterType == Boolean::class.javaObjectType) {
                args[i] =
                    if (needParameter) jsonObject.getBoolean(key) else jsonObject.optBoolean(
                        key,
                        false
                    )
            } else if (parameterType == Float::class.java || parameterType == Float::class.javaObjectType) {
                args[i] = (if (needParameter) jsonObject.getDouble(key) else jsonObject.optDouble(
                    key,
                    0.0
                )).toFloat()
            } else if (parameterType == Double::class.java || parameterType == Double::class.javaObjectType) {
                args[i] = if (needParameter) jsonObject.getDouble(key) else jsonObject.optDouble(
                    key,
                    0.0
                )
            } else if (parameterType == Char::class.java || parameterType == Char::class.javaObjectType) {
                args[i] = if (needParameter) {
                    val value: String = jsonObject.getString(key)
                    // Takes the first character, or a space when the string is empty.
                    if (value.isNotEmpty()) value.get(0) else ' '
                } else {
                    val value: String = jsonObject.optString(key, "")
                    if (value.isNotEmpty()) value.get(0) else ' '
                }
            } else if (parameterType == String::class.java) {
                args[i] =
                    if (needParameter) jsonObject.getString(key) else jsonObject.optString(key, "")
            } else if (parameterType.isArray()) {
                val jsonArray: JSONArray? =
                    if (needParameter) jsonObject.getJSONArray(key) else jsonObject.optJSONArray(key)
                if (jsonArray != null) {
                    // Gson maps the JSON array text straight onto the declared array type.
                    args[i] = gson.fromJson(
                        jsonArray.toString(),
                        parameterType
                    )
                } else {
                    args[i] = null
                }
            } else if (MutableIterable::class.java.isAssignableFrom(parameterType)) {
                val jsonArray: JSONArray? =
                    if (needParameter) jsonObject.getJSONArray(key) else jsonObject.optJSONArray(key)
                if (jsonArray != null) {
                    // An array of the element class, sized to the JSON array, supplies the typed
                    // array class that Gson needs. For example, className Integer with [1,2]
                    // yields an Integer array {1, 2}.
                    val newInstance: Any =
                        java.lang.reflect.Array.newInstance(Class.forName(className), jsonArray.length())
                    val parseArray: Array<Any> = gson.fromJson(
                        jsonArray.toString(),
                        newInstance.javaClass
                    ) as Array<Any>
                    if (parameterType.isInterface()) {
                        // Set is tested before List. Set interfaces get a LinkedHashSet that keeps
                        // JSON order, and List interfaces get an ArrayList.
                        if (MutableSet::class.java.isAssignableFrom(parameterType)) {
                            val set: MutableSet<Any> = LinkedHashSet<Any>()
                            set.addAll(parseArray)
                            args[i] = set
                            return
                        } else if (MutableList::class.java.isAssignableFrom(parameterType)) {
                            val list: MutableList<Any> = ArrayList<Any>()
                            list.addAll(parseArray)
                            args[i] = list
                            return
                        } else {
                            // Any other Iterable interface, such as Collection, is rejected.
                            throw RuntimeException("not support class $parameterType")
                        }
                    } else {
                        // Concrete collection classes are built through their no-argument
                        // constructor, which is where the declared InstantiationException and
                        // IllegalAccessException can arise.
                        val newList: Any = parameterType.newInstance()
                        if (MutableSet::class.java.isAssignableFrom(parameterType)) {
                            (newList as MutableSet<Any>).addAll(parseArray)
                            args[i] = newList
                            return
                        } else if (MutableList::class.java.isAssignableFrom(parameterType)) {
                            (newList as MutableList<Any>).addAll(parseArray)
                            args[i] = newList
                            return
                        } else {
                            throw RuntimeException("not support class $parameterType")
                        }
                    }
                } else {
                    args[i] = null
                }
            } else {
                // Any other type is read as a JSON object and mapped by Gson; an absent optional
                // object gives null.
                val jSONObject: JSONObject? =
                    if (needParameter) jsonObject.getJSONObject(key) else jsonObject.optJSONObject(key)
                if (jSONObject != null) {
                    args[i] = gson.fromJson(
                        jSONObject.toString(),
                        parameterType
                    )
                } else {
                    args[i] = null
                }
            }
        }

        /**
         * Used as the log tag and, with a prefix, as the tag of the startup message.
         */
        private const val TAG: String = "SkillProviderService"
    }
}
