package vcode.status;

/**
 * Holds the shared status binder instance.
 */
public abstract class CommonStatusHolder {
    /**
     * A single AieBinder, created at class load and shared by every caller.
     */
    public final static AieBinder aieBinder = new AieBinder();
}
