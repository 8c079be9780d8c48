/*
 * Opens a classpath resource as a stream, using the system class loader when this class has none.
 */
package app.resources

import java.io.InputStream

object ResourceLoader {
    @JvmStatic
    fun loadResourceStream(path: String): InputStream? {
        val loader = ResourceLoader::class.java.classLoader
            ?: return ClassLoader.getSystemResourceAsStream(path)
        val resUrl = loader.getResource(path)
        if (resUrl == null) {
            return null
        }

        return resUrl.openConnection().let {
            // Disables URL caching so each call opens a fresh connection.
            it.useCaches = false
            it.getInputStream()
        }
    }
}
