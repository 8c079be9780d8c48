package app.sps;

public abstract class SpSdkContextHolder {
    /**
     * Built once when the class loads; its constructor performs reflection work.
     */
    public static final SpSdkContext INSTANCE;

    static {
        INSTANCE = new SpSdkContext();
    }

}
