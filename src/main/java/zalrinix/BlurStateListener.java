package zalrinix;

/**
 * Notified when blurring is switched on or off.
 */
public interface BlurStateListener {
    void onBlurEnabledChanged(boolean isEnabled);
}
