/*
 * Owns one GATT server. startGattServer opens it through bluetoothManager with serverCallback and
 * adds service; sendData pushes bytes to a device as a notification on notifyCharacteristic;
 * disconnectDevice and closeServer tear connections and the server down. Only gattServer is
 * assigned in this class, so context, bluetoothManager, serverCallback and service must be set
 * before startGattServer, and notifyCharacteristic before sendData. ServerCallback answers
 * requests through gattServer and posts events to handler, so both are shared with it.
 */
package walkietalkie.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.UUID;

import vivo.util.VLog;

public final class GattServerManager {
    /**
     * The standard 0x2902 Client Characteristic Configuration descriptor UUID in the Bluetooth
     * base range.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public Context context;
    public BluetoothManager bluetoothManager;
    public BluetoothGattServer gattServer;
    public ServerCallback serverCallback;
    public BluetoothGattService service;
    public GattEventHandler handler;
    public BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * A null gattServer makes this a no-op; services are cleared before close, and errors from
     * either are only logged.
     */
    public final void closeServer() {
        if (this.gattServer != null) {
            try {
                this.gattServer.clearServices();
                this.gattServer.close();
            } catch (Exception e) {
                VLog.d("walkietalkiesdk_GattServer", "GattServer clear services or close error," + e);
            }
        }
    }

    public final void disconnectDevice(BluetoothDevice device) {
        VLog.d("walkietalkiesdk_GattServer", "cancelConnect = " + device);
        if (this.gattServer != null && device != null) {
            try {
                this.gattServer.cancelConnection(device);
            } catch (Exception e) {
                VLog.d("walkietalkiesdk_GattServer", "GattServicer cancel Connection error," + e);
            }
        }
    }

    /**
     * Returns true only when notifyCharacteristicChanged reports success; a missing server, device
     * or characteristic, or any exception, gives false. Passing false as the confirm flag sends a
     * notification rather than an indication, so the client does not acknowledge it.
     */
    public final boolean sendData(BluetoothDevice device, byte[] data) {
        boolean sent = false;
        if (this.gattServer != null && device != null && this.notifyCharacteristic != null) {
            try {
                this.notifyCharacteristic.setValue(data);
                sent = this.gattServer.notifyCharacteristicChanged(device, this.notifyCharacteristic, false);
                VLog.d("walkietalkiesdk_GattServer", "GattServer sendData sendDataSuccess = " + sent);
            } catch (Exception e) {
                VLog.d("walkietalkiesdk_GattServer", "GattServer notifyCharacteristicChanged error," + e);
            }
        } else {
            VLog.d("walkietalkiesdk_GattServer", "send byte data " + data.length + ", dev " + device + ", mNofityCharact " + this.notifyCharacteristic);
        }
        return sent;
    }

    public final void startGattServer() {
        // The server is opened on another thread by the dispatched task; the join waits at most
        // 1000 ms, after which the task adds the service itself once the server opens.
        // The server is opened off the caller's thread; a failure to open leaves gattServer
        // unchanged and is only logged.
        final Object lock = new Object();
        // waitDone, guarded by lock, records that the caller has stopped waiting. It decides which
        // thread adds the service, so a successful open adds it exactly once.
        final boolean[] waitDone = {false};
        Thread addThread = new Thread(() -> {
            try {
                BluetoothGattServer opened = bluetoothManager.openGattServer(context, serverCallback);
                synchronized (lock) {
                    gattServer = opened;
                    // While the caller is still waiting, the thread only stores the server and
                    // leaves adding to the caller. A null result is stored too, so the caller logs
                    // it instead of adding.
                    if (!waitDone[0] || opened == null) {
                        return;
                    }
                }
                opened.addService(service);
            } catch (Exception e) {
                VLog.d("walkietalkiesdk_GattServer", "open GattServer error," + e);
            }
        });
        addThread.start();
        try {
            addThread.join(1000);
        } catch (InterruptedException exception) {
            // An interrupted wait interrupts the opener thread and still continues to the locked
            // check below.
            addThread.interrupt();
            VLog.d("walkietalkiesdk_GattServer", "InterruptedException!");
        } catch (Exception e) {
            VLog.d("walkietalkiesdk_GattServer", "error: " + e.toString());
        }
        BluetoothGattServer openedServer;
        synchronized (lock) {
            // Setting waitDone and reading gattServer in one locked block covers an open that
            // lands after the timeout. Either this block sees the server and adds it, or the
            // thread later sees waitDone true and adds it, never both.
            waitDone[0] = true;
            openedServer = this.gattServer;
        }
        if (openedServer != null) {
            try {
                // Adding happens on the caller's thread when the server opened within the wait, so
                // service must already be built.
                openedServer.addService(this.service);
            } catch (Exception e2) {
                VLog.d("walkietalkiesdk_GattServer", "GattServer add service error," + e2);
            }
        } else {
            VLog.d("walkietalkiesdk_GattServer", "null gatt server, not add. ");
        }
        VLog.d("walkietalkiesdk_GattServer", "startGattServer finished");
    }
}
