/*
 * Filters BLE scan results down to peers that advertise a particular service data block, and hands
 * each match to BluetoothAdvertiser for parsing. A result passes only when it has a scan record, a
 * device, service data of at least five bytes, manufacturer data under an ID derived from service
 * data byte 4, bit 7 of byte 3 set, and an address other than the local adapter's. Every rejection
 * and every parsing error is only logged.
 */
package walkietalkie.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import androidx.preference.CommonCalls;

import vivo.util.VLog;

public final class BleScanCallback extends ScanCallback {
    public final BleConnectionManager client;

    public BleScanCallback(BleConnectionManager client) {
        this.client = client;
    }

    @Override
    public final void onScanFailed(int errorCode) {
        CommonCalls.logValue(errorCode, "scan failed....", "walkietalkiesdk_VivoUserSelection");
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        if (result == null) {
            VLog.e("walkietalkiesdk_VivoUserSelection", "ble result data is null");
            return;
        }
        ScanRecord scanRecord = result.getScanRecord();
        if (scanRecord == null) {
            VLog.e("walkietalkiesdk_VivoUserSelection", "ble scanRecord data is null");
            return;
        }
        BluetoothDevice bluetoothDevice = result.getDevice();
        if (bluetoothDevice == null) {
            VLog.e("walkietalkiesdk_VivoUserSelection", "ble dev data is null");
            return;
        }
        ParcelUuid parcelUuid = ParcelUuid.fromString("00008679-0000-1000-8000-00805F9B34FB");
        byte[] serviceData = scanRecord.getServiceData(parcelUuid);
        if (serviceData == null) {
            VLog.e("walkietalkiesdk_VivoUserSelection", "ble service data is null");
            return;
        }
        // At least five bytes are needed because indexes 3 and 4 are read below.
        if (serviceData.length < 5) {
            VLog.e("walkietalkiesdk_VivoUserSelection", "serviceData length ex");
            return;
        }
        // Byte 4 is mapped through BtUtils.mapPhyCode to the manufacturer ID whose data must also
        // be present. The manufacturer bytes are only checked for presence here.
        byte mode = serviceData[4];
        int manufacturerId = BtUtils.mapPhyCode(mode);
        byte[] manufacturerSpecificData = scanRecord.getManufacturerSpecificData(manufacturerId);
        if (manufacturerSpecificData == null) {
            VLog.e("walkietalkiesdk_VivoUserSelection", "ble manu data is null");
            return;
        }
        //service_data[3]第七位为1，且不是本机地址
        if (result.getScanRecord() != null
                && BtUtils.extractBits(serviceData[3], 7, 7) == 1
                && !result.getDevice().getAddress().equals(client.bluetoothAdapter.getAddress())) {
                try {
                    BluetoothAdvertiser advertiser = BluetoothAdvertiser.getInstance(BleConnectionManager.context);
                    boolean active = CallHelpManager.getInstance(BleConnectionManager.context).intercomOff;
                    // Parsing errors are caught and logged, so one malformed advertisement does
                    // not throw out of the scan callback.
                    advertiser.parseScanResult(result);
                } catch (Exception e) {
                    String LOG_TAG = "walkietalkiesdk_VivoUserSelection";
                    CommonCalls.logError(e, "onScanResult parsingBluetoothData is error", LOG_TAG);
                }

        }
    }
}
