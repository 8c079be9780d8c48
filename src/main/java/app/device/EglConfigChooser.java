/*
 * Picks an EGL config for a GLSurfaceView. It logs extension support, then asks eglChooseConfig
 * for a single config matching a fixed attribute array, logs one attribute of the result and
 * returns it, or null when nothing matched.
 */
package app.device;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        SystemUtils.checkEglExtensions(egl, display);
        int[] arrrayOfInt =
                new int[]{
                        12352,
                        4,
                        12339,
                        5,
                        12324,
                        16,
                        12323,
                        16,
                        12322,
                        16,
                        12321,
                        16,
                        13113,
                        13115,
                        12344
                };
        // eglChooseConfig writes the match count into num and at most configs.length (one) configs
        // into configs.
        int[] num = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        boolean result = egl.eglChooseConfig(display, arrrayOfInt, configs, configs.length, num);
        SystemUtils.logError("GLSurfaceUtils", result + " " + configs[0]);

        // An unfilled slot means no config matched or the call failed.
        if (configs[0] == null) {
            return null;
        }
        int[] re = new int[1];
        // The queried attribute only goes to the log line below and does not affect the returned
        // config.
        egl.eglGetConfigAttrib(display, configs[0], 12324, re);
        SystemUtils.logError("GLSurfaceUtils", result + " " + re[0]);
        return configs[0];
    }
}
