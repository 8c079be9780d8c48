/*
 * Handles the advertising-set callbacks for relaying one DeviceInfo2, bound at construction. When
 * the start fails, the message is put into ResendQueue's relayQueue under its mac, stamped with
 * status and length, and reported through EventReporter. When the start succeeds, it goes into
 * BluetoothAdvertiser's static pendingBeans under its mac. Start and stop each post a message
 * (1026 or 1027) to the owner's handler, but only when BtUtils.isIntercomApp is true for the
 * owner's context.
 */
package walkietalkie.bluetooth.gatt;

import android.bluetooth.le.AdvertisingSet;
import android.bluetooth.le.AdvertisingSetCallback;

import trace.EventReporter;
import com.vivo.walkietalkiesdk.bean.DeviceInfo2;

import vivo.util.VLog;

public final class MeshAdvertisingCallback extends AdvertisingSetCallback {
    private static final String TAG = "walkietalkiesdk_VIvoBluetoothParsingPackaging";

    public final BluetoothAdvertiser owner;
    /**
     * The message this advertising set carries. Each callback instance serves exactly this one
     * message.
     */
    public final DeviceInfo2 callInfo;

    public MeshAdvertisingCallback(BluetoothAdvertiser owner, DeviceInfo2 callInfo) {
        this.owner = owner;
        this.callInfo = callInfo;
    }

    @Override
    public final void onAdvertisingDataSet(AdvertisingSet advertisingSet, int status) {
        super.onAdvertisingDataSet(advertisingSet, status);
        androidx.preference.CommonCalls.logValue(status, "advertising set mesh Callback onScanResponseDataSet  = , status =", TAG);
    }

    @Override
    public final void onAdvertisingEnabled(AdvertisingSet advertisingSet, boolean enable, int status) {
        super.onAdvertisingEnabled(advertisingSet, enable, status);
        VLog.d(TAG, "advertising set mesh Callback onAdvertisingEnabled enable = " + enable + ", status =" + status);
    }

    @Override
    public final void onAdvertisingSetStarted(AdvertisingSet advertisingSet, int txPower, int status) {
        super.onAdvertisingSetStarted(advertisingSet, txPower, status);
        androidx.preference.CommonCalls.logValue(status, "advertising set mesh Callback onAdvertisingSetStarted  = , status ", TAG);
        BluetoothAdvertiser owner = this.owner;
        DeviceInfo2 callInfo = this.callInfo;
        // A status of 0 is ADVERTISE_SUCCESS, and any other value routes the message to the relay
        // resend queue. Either way the mac is the key, so both maps are looked up by sender
        // address.
        if (status != 0) {
            ResendQueue.getInstance(owner.context).relayQueue.put(callInfo.getMac(), callInfo);
            callInfo.setStatusCode(status);
            callInfo.setBroadcastLength(BtUtils.getAdvDataLength(callInfo.getName(), callInfo.getServiceData(), callInfo.getMessageType()));
            EventReporter.getInstance(owner.context).reportBroadcastOrScanFailure(callInfo);
        } else {
            BluetoothAdvertiser.pendingBeans.put(callInfo.getMac(), callInfo);
        }
        // Message 1026 is sent whatever the status, so the handler runs after both failed and
        // successful starts.
        if (BtUtils.isIntercomApp(owner.context)) {
            owner.handler.sendEmptyMessage(1026);
        }
    }

    @Override
    public final void onAdvertisingSetStopped(AdvertisingSet advertisingSet) {
        super.onAdvertisingSetStopped(advertisingSet);
        VLog.d(TAG, "advertising set mesh Callback onAdvertisingSetStopped");
        BluetoothAdvertiser owner = this.owner;
        if (BtUtils.isIntercomApp(owner.context)) {
            owner.handler.sendEmptyMessage(1027);
        }
    }
}
