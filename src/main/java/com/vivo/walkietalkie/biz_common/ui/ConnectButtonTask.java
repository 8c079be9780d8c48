/*
 * Handles a request to connect to the device labelled text; in any mode other than 0 it instead
 * removes that device through the sheet's bluetoothSdk. In mode 0 it first looks for a different
 * current device with connectStatus 1 or 2 and, if the SDK finds it, posts showSwitchDialog to the
 * MAIN pool. Otherwise it checks for connected Bluetooth devices, a Wi-Fi hotspot and a dual-phone
 * link. It then posts a DisconnectDialogTask: mode 0 asks first when any of these is present, and
 * mode 1 goes straight on when none is.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.text.TextUtils;

import app.dialog.AlertDialogBuilder;
import app.eventreport.AppDataReportManager;
import com.vivo.walkietalkie.biz_common.R;

import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.ConnectivityUtils;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo;
import threadpool.ThreadPoolManager;

public final class ConnectButtonTask implements Runnable {
    /**
     * Selects the branch in run: 0 connects and any other value removes.
     */
    public final int mode;
    public final HelpDetailSheet sheet;
    public final String text;

    public ConnectButtonTask(HelpDetailSheet sheet, String text, int mode) {
        this.mode = mode;
        this.sheet = sheet;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                HelpDetailSheet sheet = this.sheet;
                BluetoothDeviceInfo currentDevice = sheet.bluetoothSdk.getCurrentDevice();
                ThreadPoolType type = ThreadPoolType.MAIN;
                if (currentDevice != null) {
                    int status = currentDevice.connectStatus;
                    // The switch prompt is used only for a current device in status 1 or 2 whose
                    // label differs from text. The same device, another status or a null current
                    // device skips it.
                    if ((status == 2 || status == 1) && !TextUtils.equals(currentDevice.label, text)) {
                        // The lookup uses the current device's own label. When findDevice returns
                        // null, no prompt is shown and the connectivity checks below run instead.
                        BluetoothDeviceInfo lastDevice = sheet.bluetoothSdk.findDevice(currentDevice.label);
                        if (lastDevice != null) {
                            // The return stops the connectivity checks from also running, so
                            // exactly one task is posted in mode 0.
                            ThreadPoolManager.getInstance().execute(type, () -> showSwitchDialog(lastDevice));
                            return;
                        }
                    }
                }
                boolean hasBluetoothDevice = !ConnectivityUtils.getConnectedBluetoothDevices(sheet.getContext()).isEmpty();
                boolean hasWifiAp = ConnectivityUtils.isWifiApEnable(sheet.getContext());
                sheet.getContext();
                boolean hasDoublePhone = !ConnectivityUtils.getDoublePhoneConnected(sheet.getContext()).isEmpty();
                LogUtils.debug("HelpDetailSheet", "[onConnectButtonClick] hasBluetoothDevice:" + hasBluetoothDevice + ", hasWifiAp:" + hasWifiAp + ", hasP2p:false, hasDoublePhone:" + hasDoublePhone);

                if (!hasBluetoothDevice && !hasWifiAp && !hasDoublePhone) {
                    ThreadPoolManager.getInstance().execute(type, new DisconnectDialogTask(this, 1));
                } else {
                    ThreadPoolManager.getInstance().execute(type, new DisconnectDialogTask(this, 0));
                }
                return;
            }
            default: {
                this.sheet.bluetoothSdk.removeDevice(text);
                return;
            }
        }
    }

    /**
     * Another device is already in an intercom: asks whether to end it and talk to this one
     * (HelpDialogClickListener: 1 goes on, 0 only closes the dialog).
     */
    public final void showSwitchDialog(BluetoothDeviceInfo lastDevice) {
        AppDataReportManager.getInstance(sheet.getContext()).reportDisconnectAnother("1");
        // A null name becomes an empty string, so the formatted message does not show the word
        // null.
        String name = lastDevice.name == null ? "" : lastDevice.name;
        AlertDialogBuilder builder = new AlertDialogBuilder(sheet.getContext(), -2);
        builder.setTitle(sheet.getResources().getString(R.string.help_detail_send_start_new));
        builder.setMessage(sheet.getResources().getString(R.string.preempt_disconnect_intercom_tips, name));
        builder.setPositiveButton(sheet.getResources().getString(R.string.preempt_disconnect_intercom_ok),
                new HelpDialogClickListener(this, 1));
        builder.setNegativeButton(sheet.getResources().getString(R.string.cancel),
                new HelpDialogClickListener(this, 0));
        builder.create().show();
    }
}
