/*
 * Handles the platform's advertising-set callbacks for two kinds of advertising. advertisingType
 * chooses the kind: 0 means call help, and any other value means heartbeat. Every override first
 * calls the AdvertisingSetCallback superclass and logs the result. The start and stop callbacks
 * also write flags on the shared BluetoothAdvertiser owner. When a start fails, the DeviceInfo2
 * being advertised is queued in ResendQueue for resending, stamped with the status and its
 * advertising data length, and reported through EventReporter.
 */
package walkietalkie.bluetooth.gatt;

import android.bluetooth.le.AdvertisingSet;
import android.bluetooth.le.AdvertisingSetCallback;

import trace.EventReporter;
import com.vivo.walkietalkiesdk.bean.DeviceInfo2;

import vivo.util.VLog;

public final class CallHelpAdvertisingCallback extends AdvertisingSetCallback {
    private static final String TAG = "walkietalkiesdk_VIvoBluetoothParsingPackaging";

    /**
     * Advertiser whose context, beans and state flags this callback reads and writes.
     */
    public final BluetoothAdvertiser owner;
    // 0 for call help advertising, anything else for heartbeat advertising
    public final int advertisingType;

    public CallHelpAdvertisingCallback(BluetoothAdvertiser owner, int advertisingType) {
        this.advertisingType = advertisingType;
        this.owner = owner;
    }

    @Override
    public final void onAdvertisingDataSet(AdvertisingSet advertisingSet, int status) {
        // Only the value 0 takes the call-help branch. Values such as 1 or -1 both take the
        // heartbeat branch. In this callback the two branches differ only in the log text.
        switch (this.advertisingType) {
            case 0:
                super.onAdvertisingDataSet(advertisingSet, status);
                androidx.preference.CommonCalls.logValue(status, "advertising call help Callback onAdvertisingDataSet  , status =", TAG);
                break;
            default:
                super.onAdvertisingDataSet(advertisingSet, status);
                androidx.preference.CommonCalls.logValue(status, "advertising set heartbeat Callback onScanResponseDataSet = , status =", TAG);
                break;
        }
    }

    @Override
    public final void onAdvertisingEnabled(AdvertisingSet advertisingSet, boolean enable, int status) {
        switch (this.advertisingType) {
            case 0:
                super.onAdvertisingEnabled(advertisingSet, enable, status);
                VLog.d(TAG, "advertising call help Callback onAdvertisingEnabled enable = " + enable + ", status =" + status);
                break;
            default:
                super.onAdvertisingEnabled(advertisingSet, enable, status);
                VLog.d(TAG, "advertising set heartbeat Callback onAdvertisingEnabled enable = " + enable + ", status =" + status);
                break;
        }
    }

    @Override
    public final void onAdvertisingSetStarted(AdvertisingSet advertisingSet, int txPower, int status) {
        switch (this.advertisingType) {
            case 0:
                super.onAdvertisingSetStarted(advertisingSet, txPower, status);
                BluetoothAdvertiser owner = this.owner;
                // A status of 0 is AdvertisingSetCallback.ADVERTISE_SUCCESS. Any other value means
                // the call-help set did not start. In that case currentBean is first queued for
                // resending, then given the status code and length, so the failure report carries
                // both.
                if (status != 0) {
                    ResendQueue.getInstance(owner.context).enqueueCallHelpResend(owner.currentBean);
                    owner.currentBean.setStatusCode(status);
                    DeviceInfo2 bean = owner.currentBean;
                    // The reported broadcast length is computed from the bean's name, service data
                    // and message type, the same inputs used wherever a failure is reported.
                    bean.setBroadcastLength(BtUtils.getAdvDataLength(bean.getName(), owner.currentBean.getServiceData(),
                            owner.currentBean.getMessageType()));
                    EventReporter.getInstance(owner.context).reportBroadcastOrScanFailure(owner.currentBean);
                } else {
                    // After a successful call-help start, both connected and callHelpRemindEnabled
                    // are set on the owner. onAdvertisingSetStopped clears only the remind flag.
                    owner.connected = true;
                    owner.callHelpRemindEnabled = true;
                }
                androidx.preference.CommonCalls.logValue(status, "advertising call help Callback onAdvertisingSetStarted status： ", TAG);
                break;
            default:
                super.onAdvertisingSetStarted(advertisingSet, txPower, status);
                androidx.preference.CommonCalls.logValue(status, "advertising set heartbeat Callback onAdvertisingSetStarted status： ", TAG);
                BluetoothAdvertiser owner1 = this.owner;
                if (status != 0) {
                    // The heartbeat bean can be null here. A null bean skips the resend and the
                    // report, so only the status is logged.
                    if (owner1.thisDeviceBean != null) {
                        ResendQueue.getInstance(owner1.context).enqueueCallHelpResend(owner1.thisDeviceBean);
                        owner1.thisDeviceBean.setStatusCode(status);
                        DeviceInfo2 bean = owner1.thisDeviceBean;
                        bean.setBroadcastLength(BtUtils.getAdvDataLength(bean.getName(), owner1.thisDeviceBean.getServiceData(),
                                owner1.thisDeviceBean.getMessageType()));
                        EventReporter.getInstance(owner1.context).reportBroadcastOrScanFailure(owner1.thisDeviceBean);
                    }
                } else {
                    // A successful heartbeat start sets scanning and heartbeatRemindEnabled. These
                    // are the heartbeat counterparts of the call-help flags set above.
                    owner1.scanning = true;
                    owner1.heartbeatRemindEnabled = true;
                }
                break;
        }
    }

    @Override
    public final void onAdvertisingSetStopped(AdvertisingSet advertisingSet) {
        switch (this.advertisingType) {
            case 0:
                super.onAdvertisingSetStopped(advertisingSet);
                VLog.d(TAG, "advertising call help Callback onAdvertisingSetStopped");
                BluetoothAdvertiser owner = this.owner;
                // Within this callback, callHelpRemindEnabled stays true only from a successful
                // start until this stop, which sets started and clears the remind flag.
                owner.started = true;
                owner.callHelpRemindEnabled = false;
                break;
            default:
                super.onAdvertisingSetStopped(advertisingSet);
                VLog.d(TAG, "advertising set heartbeat Callback onAdvertisingSetStopped");
                BluetoothAdvertiser owner1 = this.owner;
                // The heartbeat stop mirrors the call-help stop: it sets running and clears
                // heartbeatRemindEnabled on the owner.
                owner1.running = true;
                owner1.heartbeatRemindEnabled = false;
                break;
        }
    }
}
