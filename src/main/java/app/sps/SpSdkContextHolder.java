package app.sps;

public abstract class SpSdkContextHolder {
    /**
     * Built once when the class loads; its constructor performs reflection work.
     */
    public static final SpSdkContext instance;

    static {
        instance = new SpSdkContext();
    }

}
