/*
 * Creates and destroys EGL window surfaces for a GLSurfaceView. Creation passes a fixed attribute
 * list, then queries one surface value for the debug log.
 */
package app.device;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class EglWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        EGLSurface resultSurface = null;
        // An IllegalArgumentException from creation or from the query is logged and swallowed. The
        // surface is returned if it was created, and null if creation itself threw.
        try {
            resultSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, new int[]{12344});
            int[] renderBuffer = new int[1];
            boolean query = egl.eglQuerySurface(display, resultSurface, 12445, renderBuffer);
            SystemUtils.logDebug("GLSurfaceUtils", "eglCreateWindowSurface " + resultSurface + " success " + query + " re " + renderBuffer[0] + " " + 13136);
        } catch (IllegalArgumentException e) {
            SystemUtils.logException("GLSurfaceUtils", "eglCreateWindowSurface", e);
        }
        return resultSurface;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
