package com.vivo.walkietalkiesdk.audio.codec2;

import com.vivo.libbase.log.LogUtils;

/**
 * JNI entry points of the Codec2 voice codec (library "codec2"). When the library does not load,
 * jniLoaded stays false: the codec negotiation then refuses Codec2 and voice stays on AMR.
 */
public final class Codec2 {

    /**
     * This is written only by the static initializer. Check it before calling any native method,
     * since without the library they throw UnsatisfiedLinkError.
     */
    public static boolean jniLoaded;

    static {
        try {
            System.loadLibrary("codec2");
            jniLoaded = true;
        } catch (Throwable t) {
            jniLoaded = false;
            LogUtils.error("walkietalkiesdk_Codec2", "load codec2 jni failed: " + t);
        }
    }

    /**
     * The class is not meant to be instantiated; it only holds static entry points.
     */
    private Codec2() {
    }

    public static native long create(int mode);

    public static native void destroy(long context);

    public static native int encode(long context, short[] samples, char[] bits);

    public static native int decode(long context, short[] samples, byte[] bits);

    public static native int getSamplesPerFrame(long context);

    public static native int getBitsSize(long context);

    public static String stringFromJNI() {
        return "codec2 jni loaded: " + jniLoaded;
    }

    /**
     * Frame sizes of one mode, read through a short-lived context; without the library there is
     * nothing to read.
     */
    public static String getCodec2ModeInfos(int mode) {
        if (!jniLoaded) {
            return "codec2 unavailable";
        }
        long context = create(mode);
        // 0 means no context was created for this mode, so there is nothing to destroy.
        if (context == 0L) {
            return "codec2 mode " + mode + " invalid";
        }
        // finally frees the native context even if a getter throws.
        try {
            return "mode " + mode + ": samples/frame " + getSamplesPerFrame(context) + ", bytes/frame " + getBitsSize(context);
        } finally {
            destroy(context);
        }
    }
}
