package listeners;

/**
 * The all-devices sheet's host hears a device row opened whose messages were unread, and marks
 * them read.
 */
public interface MessageReadListener {
    /**
     * deviceId names the device whose unread messages the host marks read.
     */
    void onMessageRead(String deviceId);
}
