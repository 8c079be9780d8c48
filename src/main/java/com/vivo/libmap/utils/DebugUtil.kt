/*
 * Debugging helpers. One returns the current call stack as text through a platform Debug method
 * found by reflection. The other writes a bitmap as a JPEG under the app's external cache
 * directory.
 */
package com.vivo.libmap.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Debug
import com.vivo.libbase.log.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.Modifier

object DebugUtil {

    private val GET_CALLERS: Method

    /**
     * Runs once, on first use of the object. If no method matches, it[0] throws and the object
     * fails to initialize.
     */
    init {
        GET_CALLERS = Debug::class.java.methods
            .filter {
                Modifier.isStatic(it.modifiers)
                        && !Modifier.isPrivate(it.modifiers)
            }.filter {
                // getCallers(int depth): the overloads with a start or a prefix come in any order.
                "getCallers".equals(it.name) && it.parameterCount == 1
            }.let {
                it[0]
            }
    }


    fun getCallers(stackCount: Int): String {
        // The method is static, so the receiver is null, and its result is converted with
        // toString.
        return GET_CALLERS.invoke(null, stackCount).toString()
    }

    private const val TAG = "DebugUtil"
    fun saveBitmap(context: Context, bitmap: Bitmap?, position: String) {
        try {
            // Any existing file at this path is overwritten, and a null bitmap leaves it empty.
            // Only IOException is caught and logged.
            val file  = File(context.let { it.externalCacheDir?.path }.toString() + "/aaaaaa/" + position)
            if(!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            val fos = FileOutputStream(file)
            if(null != bitmap){
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos)
            }
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            LogUtils.debug(TAG,"saveBitmap IOException: $e" )
        }
    }
}
