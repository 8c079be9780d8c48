package command;

import android.bluetooth.BluetoothGatt;

import java.lang.reflect.Method;

import vivo.util.VLog;

/**
 * The vendor connection command the codec state machine and the GATT client send on a live link
 * (kind 27: the LE subrate request). It goes through the platform's hidden subrate call on the
 * connection, as the code makes its other hidden GATT calls; where the platform has none it
 * reports false.
 */
public final class VendorCommand {
    public final int kind;
    public final BluetoothGatt gatt;

    public VendorCommand(int kind, BluetoothGatt gatt) {
        this.kind = kind;
        this.gatt = gatt;
    }

    /**
     * Asks for subrate factors min..max with the given peripheral latency and supervision
     * timeout (BtUtils.getLeLsto); true when the platform accepted the request.
     */
    public final boolean send(int subrateMin, int subrateMax, int maxLatency, int supervisionTimeout) {
        if (gatt == null) {
            return false;
        }
        try {
            // The method is looked up on every send. A platform without it throws
            // NoSuchMethodException, which ends in false.
            Method method = BluetoothGatt.class.getMethod("requestSubrateChange",
                    int.class, int.class, int.class, int.class, int.class);
            Object result = method.invoke(gatt, subrateMin, subrateMax, maxLatency, 0, supervisionTimeout);
            // A result that is not a Boolean, such as the null that reflection returns for a void
            // method, counts as accepted. Only a Boolean false means rejected.
            return !(result instanceof Boolean) || (Boolean) result;
        } catch (Exception e) {
            VLog.d("walkietalkiesdk_VendorCommand", "subrate request " + kind + " failed: " + e);
            return false;
        }
    }
}
