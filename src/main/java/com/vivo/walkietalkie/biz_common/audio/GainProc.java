/*
 * Thin JNI wrapper over the native-gain library, which loads when the class is initialized.
 */
package com.vivo.walkietalkie.biz_common.audio;

import java.lang.ref.WeakReference;

public class GainProc {
    private static native void nativeCreate(Object ref);

    private static native void nativeDeinit();

    private static native void nativeInit(int sampleRate, float gain);

    private static native void nativeProcess(byte[] data, int length);

    static {
        System.loadLibrary("native-gain");
    }

    /**
     * Hands native code a weak reference to this object, then sets sample rate 8000 and gain 2.0.
     * release and process are static and take no instance.
     */
    public final void init() {
        nativeCreate(new WeakReference<>(this));
        nativeInit(8000, 2.0f);
    }

    public static void release() {
        nativeDeinit();
    }

    public static void process(int length, byte[] data) {
        nativeProcess(data, length);
    }
}
