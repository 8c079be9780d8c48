/*
 * Delivers a received SOS record to the MeshManager's BLE manager when run: mode 0 delivers it as
 * online (status 1) and any other mode as offline (status 0). Before delivery, it writes the
 * record's intercom status and opposite device type into the manager's shared statusJson and logs
 * the result.
 */
package walkietalkie.bluetooth.gatt;

import com.vivo.walkietalkiesdk.bean.DeviceInfo2;
import app.util2.ReflectUtils;
import vivo.util.VLog;

public final class SosStatusNotifier implements Runnable {
    public final MeshManager service;
    public final DeviceInfo2 message;

    /**
     * 0 reports the sender online; any other value reports it offline.
     */
    public final int mode;

    public SosStatusNotifier(MeshManager service, DeviceInfo2 message, int mode) {
        this.mode = mode;
        this.service = service;
        this.message = message;
    }

    @Override
    public final void run() {
        boolean relay;
        MeshManager manager;
        DeviceInfo2 bean;
        switch (this.mode) {
            case 0:
                manager = service;
                bean = this.message;
                relay = false;
                // A relay flag of 1 marks the record as relayed; any other value is treated as not
                // relayed.
                if (bean.getRelayFlag() == 1) {
                    relay = true;
                }

                try {
                    // statusJson belongs to the manager and is shared, so these keys keep the last
                    // record's values after this run.
                    manager.statusJson.put("intercomStatus", bean.getIntercomStatus());

                    manager.statusJson.put("senderConnectedOppositeEndDeviceType", bean.getOppositeDeviceType());

                    String statusData = manager.statusJson.toString();
                    VLog.d("walkietalkiesdk_VivoMeshTTS", "notify online relay:" + relay + ", dev:" + ReflectUtils.formatMac(bean.getMacAddress()) +
                            ", receiveSosjsonObjectData:" + statusData);
                } catch (Exception e) {
                    // A JSON failure is only logged; the record is still delivered below.
                    VLog.e("walkietalkiesdk_VivoMeshTTS", "notifyAppSosOnLine receiveSosjsonObjectData get fail: " + e.getMessage());
                }

                // The second argument is the online status, 1 here; every other argument is read
                // straight from the record.
                manager.bleManager.receiveSoSData(bean.getState(), 1, bean.getBroadcastRank(), bean.getStartTime(),
                        bean.getPriority(), relay, bean.getMacAddress(), bean.getName(),
                        bean.getPower(), bean.getHdmFlag(), bean.getLongitude(),
                        bean.getLatitude(), bean.getUpTime(), bean.getPeerInfo(),
                        bean.getDevicesType(), bean.getAdvData());
                break;
            default:
                manager = service;
                bean = this.message;
                relay = false;
                if (bean.getRelayFlag() == 1) {
                    relay = true;
                }

                try {
                    manager.statusJson.put("intercomStatus", bean.getIntercomStatus());
                    manager.statusJson.put("senderConnectedOppositeEndDeviceType", bean.getOppositeDeviceType());
                    String statusData = manager.statusJson.toString();
                    VLog.d("walkietalkiesdk_VivoMeshTTS", "notify offline relay:" + relay + ", , dev:" + ReflectUtils.formatMac(bean.getMacAddress()) + "receiveSosjsonObjectData: " + statusData);
                } catch (Exception e) {
                    VLog.d("walkietalkiesdk_VivoMeshTTS", "notifyAppSosOffLine receiveSosjsonObjectData get fail: " + e.getMessage());
                }

                // The same delivery as mode 0, but with status 0.
                manager.bleManager.receiveSoSData(bean.getState(), 0, bean.getBroadcastRank(), bean.getStartTime(), bean.getPriority(), relay, bean.getMacAddress(), bean.getName(), bean.getPower(),
                        bean.getHdmFlag(), bean.getLongitude(), bean.getLatitude(), bean.getUpTime(), bean.getPeerInfo(), bean.getDevicesType(), bean.getAdvData());
                break;
        }
    }
}
