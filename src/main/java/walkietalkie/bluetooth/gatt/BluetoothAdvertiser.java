/*
 * Builds, starts, stops and parses the Bluetooth LE extended advertisements used for call-help
 * packets (broadcasting type 0) and heartbeat packets (type 3), through one process-wide instance.
 * sendSos and sendHeartbeat call packageAndSend, which packs a bean into a service-data byte
 * layout plus a UTF-16 manufacturer string and passes it to startCallHelpOrHeartbeat. There, this
 * device's own packets are deferred through the main-looper handler, while relayed mesh packets
 * start at once. handleAdvertiseMessage later calls startBroadcast, which picks the interval and
 * arms the timers before startAdvertisingSet calls the platform advertiser. parseScanResult runs
 * the reverse path: it decodes received service data into beans that are kept in static maps and
 * passed to MeshManager.
 */
package walkietalkie.bluetooth.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertisingSetCallback;
import android.bluetooth.le.AdvertisingSetParameters;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;
import com.vivo.walkietalkiesdk.bean.BleMessage;
import com.vivo.walkietalkiesdk.bean.DeviceInfo2;

import trace.EventReporter;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vivo.util.VLog;

/**
 * One instance per process, created lazily by getInstance. The adapter and the LE advertiser are
 * read once at construction, and the advertiser is fetched again by most start and stop methods
 * when it is null. Instance fields hold the state of this device's own call-help and heartbeat
 * sets. Static collections hold data about other devices and the callbacks of relayed sets, shared
 * by all callers.
 */
public final class BluetoothAdvertiser {
    public final Context context;
    public final BluetoothAdapter adapter;
    /**
     * Not final because the platform may return null while Bluetooth is off. startAdvertisingSet,
     * stopCallHelpAdvertising and stopHeartbeatAdvertising reload it before use, but
     * stopMeshAdvertising uses it as it stands.
     */
    public BluetoothLeAdvertiser advertiser;
    public static BluetoothAdvertiser instance;
    /**
     * These are watchdog flags. handleAdvertiseMessage reads started for code 1028, running for
     * 1029, connected for 1030 and scanning for 1031. If the flag is still false when the
     * one-second message arrives, it reports a failure, and either way it clears the flag. Inside
     * this class the four flags are only ever cleared, so a false value at that moment is what
     * sends the report.
     */
    public boolean started = false;
    public boolean running = false;
    public boolean scanning = false;
    public boolean connected = false;
    /**
     * When true, stopCallHelpAdvertising arms the one-second 1028 check after stopping the
     * call-help set. heartbeatRemindEnabled does the same for stopHeartbeatAdvertising with 1029.
     * Both start false and this class never sets them.
     */
    public boolean callHelpRemindEnabled = false;
    public boolean heartbeatRemindEnabled = false;
    /**
     * Wall-clock start of the last heartbeat set, recorded by startAdvertisingSet for broadcasting
     * type 3. A nonzero value makes stopHeartbeatAdvertising report the span up to the stop time
     * and then reset this to zero, so each start is reported at most once.
     */
    public long lastHeartbeatTime = 0L;

    /**
     * Bean of the last own call-help start handled for message type 10. When the one-minute type-2
     * timer later fires for a bean with status 1, this bean's fields are copied into the heartbeat
     * request that replaces call help.
     */
    public DeviceInfo2 currentBean;
    /**
     * Every key put by startCallHelpOrHeartbeat maps to its own list, while meshCallbackList holds
     * the callbacks of all entries.
     */
    public static final ConcurrentHashMap<String, ArrayList<Object>> meshCallbacks = new ConcurrentHashMap<>();
    /**
     * Flat list of the same MeshAdvertisingCallback objects that are stored in meshCallbacks.
     * stopMeshAdvertising removes each callback from both collections as it stops its set.
     */
    public static final ArrayList<Object> meshCallbackList = new ArrayList<>();
    public static final Object lock = new Object();
    /**
     * seqNum, peerId, peerLatitude and peerLongitude are copied from the heartbeat bean when its
     * set starts, and passed to reportHeartbeatStop when that set stops.
     */
    public int seqNum = 0;
    public String peerId = "";
    public String peerLatitude = "";
    public String peerLongitude = "";
    /**
     * Last decoded bean per key from parseScanResult; a newer packet from the same sender replaces
     * the older entry.
     */
    public static final ConcurrentHashMap<String, DeviceInfo2> receivedBeans = new ConcurrentHashMap<>();
    /**
     * Relayed beans that are still being advertised, keyed by address. When the surplus broadcast
     * count is zero, packageAndSend stops the mesh set of one of them before starting this
     * device's own set. handleAdvertiseMessage removes a key when its relay timer ends. This class
     * only reads and removes entries; it never adds them.
     */
    public static final ConcurrentHashMap<String, DeviceInfo2> pendingBeans = new ConcurrentHashMap<>();
    /**
     * Keys of call-help senders already passed to reportScan, so each sender is reported once per
     * process. Heartbeat packets never touch this list.
     */
    public static final ArrayList<String> addedKeys = new ArrayList<>();
    /**
     * Last bean handed to startThisDeviceHeartbeat.
     */
    public DeviceInfo2 thisDeviceBean;
    public BleCallback bleHelper;
    /**
     * One fixed callback object per kind of own broadcast: argument 0 for call help, 1 for
     * heartbeat. The platform's stopAdvertisingSet identifies a set by its callback, so reusing
     * the same object is what lets the stop methods end the set that startBroadcast started
     * earlier.
     */
    public final CallHelpAdvertisingCallback callHelpCallback = new CallHelpAdvertisingCallback(this, 0);
    public final CallHelpAdvertisingCallback heartbeatCallback = new CallHelpAdvertisingCallback(this, 1);
    /**
     * Bound to the main looper, so every delayed step posted here runs serially on the main
     * thread. That covers the 300 ms starts, relay timeouts, one-minute and boost timers, and the
     * one-second watchdogs. Codes 1028 to 1031 are fixed; every other code is the hash of a string
     * built from the address and the broadcasting type.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            handleAdvertiseMessage(message);
        }
    };

    public BluetoothAdvertiser(Context context) {
        this.context = context;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.advertiser = this.adapter.getBluetoothLeAdvertiser();
    }

    /**
     * Double-checked creation under the static lock. Only the first caller's context is kept;
     * later calls return the existing instance whatever context they pass.
     */
    public static BluetoothAdvertiser getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BluetoothAdvertiser(context);
                }
            }
        }
        return instance;
    }

    /**
     * Logs the service data as indexed hex bytes. For example {0x0A, 0xFF} becomes "(0)0xA,
     * (1)0xFF", because toHexString does not pad. The manufacturer bytes are decoded as UTF-16 and
     * only the text before the first "/" is logged, which is the name in both payload shapes that
     * packageAndSend builds.
     */
    public static void logAdvertisingData(String deviceName, String logTag, byte[] serviceData, byte[] addManufacturerData) {
        StringBuilder sb = new StringBuilder();
        ByteBuffer buffer = ByteBuffer.wrap(serviceData);
        int i = 0;
        while (i < serviceData.length) {
            sb.append("(" + i + ")");
            // Masking with 0xff keeps a negative byte from printing as eight hex digits; 0xFF
            // prints as "FF", not "FFFFFFFF".
            sb.append("0x").append(Integer.toHexString(buffer.get(i) & 0xff).toUpperCase());
            if (i < serviceData.length - 1) {
                sb.append(", ");
            }
            i++;
        }
        VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", deviceName + " : " + logTag + " serviceData：" + sb);
        if (addManufacturerData != null && addManufacturerData.length > 0 ){
            String conversionName = new String(addManufacturerData, StandardCharsets.UTF_16);
            String deviceNameValue = conversionName.split("/")[0];
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", deviceName + " : " + logTag + " addManufacturerData：" + deviceNameValue);
        }
    }

    /**
     * Packs the bean as a heartbeat (type 3) or call help (type 0) and hands it to
     * startCallHelpOrHeartbeat. Return codes: 0 after the handoff, -2 for a null bean, -1 when the
     * payload exceeds 250 bytes, -4 for a call-help MAC with fewer than six parts, and -100 for
     * any other type. A 0 only means the start was passed on; platform failures show up later in
     * startAdvertisingSet. Device type, hop count and coordinates are parsed without a catch, so
     * malformed strings throw to the caller.
     */
    public final int packageAndSend(int type, DeviceInfo2 bean) {
        // Reparsed on every call, before the getSurplusBroadcastNum and getRelayAdvT reads later
        // in this path.
        ParameterConfig.getInstance(this.context).parseConfig();
        // 将数据包装为广播包
        if (bean == null) {
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "packagingBleDataAndSend bean is null");
            return -2;
        }
        // parseScanResult looks up received service data under the same UUID, so the two must
        // change together.
        final ParcelUuid serviceUuid = ParcelUuid.fromString("00008679-0000-1000-8000-00805F9B34FB");
        AdvertiseData advertiseData;
        byte[] advData;
        AdvertisingSetParameters.Builder builder = new AdvertisingSetParameters.Builder();
        // Extended advertising on the LE Coded PHY for both primary and secondary channels. The
        // platform rejects legacy mode for any PHY other than 1M, so setLegacyMode(false) is
        // required. Any exception in this block is logged, and the builder keeps whatever was set
        // before it.
        try {
            builder.setTxPowerLevel(AdvertisingSetParameters.TX_POWER_HIGH);
            try {
                // After the public setter, the private mTxPowerLevel field is overwritten with 20
                // by reflection. If the field is missing, the error is logged and the
                // TX_POWER_HIGH value stays.
                Field field = builder.getClass().getDeclaredField("mTxPowerLevel");
                field.setAccessible(true);
                field.set(builder, 20);
            } catch (Exception e) {
                VLog.e("walkietalkiesdk_ReflectHelper","setIntField " + e.getMessage());
            }
            builder.setPrimaryPhy(BluetoothDevice.PHY_LE_CODED);
            builder.setSecondaryPhy(BluetoothDevice.PHY_LE_CODED);
            builder.setLegacyMode(false);
            builder.setIncludeTxPower(true);
        } catch (Exception e) {
            androidx.preference.CommonCalls.logError(e, "packagingBleDataAndSend: builder set params error ",
                    "walkietalkiesdk_VIvoBluetoothParsingPackaging");
        }
        // ownAddressFlag is 1 when setOwnAddressType(0) could be invoked by reflection and 0 when
        // that call threw. The heartbeat layout depends on it: with 0, bit 0x10 of the id byte is
        // set and the MAC is appended to the name, and parseScanResult then takes the device id
        // from the name instead of from the advertising address.
        int ownAddressFlag;
        try {
            ReflectHelper.invokeWithArg(builder, 0, "setOwnAddressType", int.class);
            ownAddressFlag = 1;
        } catch (Exception e) {
            androidx.preference.CommonCalls.logError(e, "packagingBleDataAndSend: setOwnAddressType error ",
                    "walkietalkiesdk_VIvoBluetoothParsingPackaging");
            ownAddressFlag = 0;
        }
        // Both layouts start with the two bytes from ReflectHelper.FF_PAIR; parseScanResult never
        // reads indices 0 and 1.
        byte[] FF = ReflectHelper.FF_PAIR;
        final BluetoothAdapter bluetoothAdapter = this.adapter;
        // Only types 3 and 0 are packed. The two branches share the device-type, role and
        // capability bit rules but differ in layout and length.
        switch (type) {
            // Heartbeat service data is 26 bytes: 0-1 FF_PAIR, 2 ttl, 3 protocol byte 0x83, 4
            // broadcasting type, 5 id type, 6 capabilities, 7 link state, 8 hop count, 9-12
            // latitude, 13-16 longitude, 17-24 timestamp, 25 sequence number.
            case 3:
                byte ttl0 = (byte) bean.getTtl();
                byte protocolVersion0 = (byte) 0x83;
                byte broadcastingType0 = (byte) bean.getBroadcastingType();

                // Device types 0, 1, 2, 3 and 5 keep their own value and any other number becomes
                // 4. For example "7" packs as 0x4, while a non-numeric string throws
                // NumberFormatException.
                int deviceTypeValue0 = Integer.parseInt(bean.getDeviceType());
                int deviceType0 = 0x00;
                if (deviceTypeValue0 == 0) {
                    deviceType0 = 0x0;
                } else if (deviceTypeValue0 == 1) {
                    deviceType0 = 0x1;
                } else if (deviceTypeValue0 == 2) {
                    deviceType0 = 0x2;
                } else if (deviceTypeValue0 == 3) {
                    deviceType0 = 0x3;
                } else if (deviceTypeValue0 == 5) {
                    deviceType0 = 0x5;
                } else {
                    deviceType0 = 0x4;
                }
                // Id byte: device type in the low bits, 0x10 when the reflective address-type call
                // failed, 0x20 for role 1 and 0x40 for role 2. Example: device type 2, flag 0 and
                // role 1 give 0x02 | 0x10 | 0x20 = 0x32. The bean's address-type flag is stored
                // the other way round (0 when the reflection worked, 1 when it did not), matching
                // bit 0x10.
                byte idType0 = (byte)(ownAddressFlag != 0 ?(deviceType0|0x00):(deviceType0|0x10));
                bean.setAddressTypeFlag(ownAddressFlag != 0?0:1);
                if (bean.getRole() == 1) {
                    idType0 |= 0x20;
                } else if (bean.getRole() == 2) {
                    idType0 |= 0x40;
                }

                // Capability byte: 0x01 when sosFlag is 1, plus 0x02 for advMode 1 or 0x04 for
                // advMode 2. So sosFlag 1 with advMode 2 gives 0x05, and other advMode values add
                // nothing.
                byte serviceCapabilities0 = bean.getSosFlag() == 1?(byte)(0|0x01):0x00;
                if (bean.getAdvMode() == 1) {
                    serviceCapabilities0 |= 0x02;
                } else if (bean.getAdvMode() == 2) {
                    serviceCapabilities0 |= 0x04;
                }
                // Only the low two bits of the link type are sent, so link type 5 goes out as 1.
                byte broadcastState0 = (byte)(bean.getLinkType() & 0x03);

                // Byte.valueOf parses the hop-count string as a signed decimal, so text outside
                // -128 to 127, or any non-number, throws here.
                byte SequenceNumber0 = Byte.valueOf(bean.getHopCount());

                byte[] latitudeBytes0, longitudeBytes0;
                // An empty coordinate is sent as -200, which parseScanResult turns back into a
                // null latitude or longitude.
                if (TextUtils.isEmpty(bean.getLatitude())){
                    latitudeBytes0 = BtUtils.floatToBytes(-200);
                }else {
                    latitudeBytes0 = BtUtils.floatToBytes(Float.parseFloat(bean.getLatitude()));
                }

                if (TextUtils.isEmpty(bean.getLongitude())){
                    longitudeBytes0 = BtUtils.floatToBytes(-200);
                }else {
                    longitudeBytes0 = BtUtils.floatToBytes(Float.parseFloat(bean.getLongitude()));
                }
                // 自身时间戳
                long timestamp0 = bean.getTimestamp();
                // ByteBuffer writes the long big-endian, the order the receiver's getLong expects.
                ByteBuffer buffer0 = ByteBuffer.allocate(8);
                buffer0.putLong(timestamp0);
                byte[] timestampBytes0 = buffer0.array();

                // The cast keeps only the low 8 bits: sequence 300 goes out as 44, and the
                // receiver reads 44 after masking with 0xFF.
                byte sequenceNumber0 = (byte) bean.getSeqNum();
                advData = new byte[]{
                        FF[0],
                        FF[1],
                        ttl0,
                        protocolVersion0,
                        broadcastingType0,

                        idType0,
                        serviceCapabilities0,
                        broadcastState0,
                        SequenceNumber0,

                        latitudeBytes0[0],
                        latitudeBytes0[1],
                        latitudeBytes0[2],
                        latitudeBytes0[3],

                        longitudeBytes0[0],
                        longitudeBytes0[1],
                        longitudeBytes0[2],
                        longitudeBytes0[3],

                        timestampBytes0[0],
                        timestampBytes0[1],
                        timestampBytes0[2],
                        timestampBytes0[3],
                        timestampBytes0[4],
                        timestampBytes0[5],
                        timestampBytes0[6],
                        timestampBytes0[7],

                        sequenceNumber0
                };
                // If the reflective call succeeded, the manufacturer text is only the name;
                // otherwise it is "name/MAC". The text is stored on the bean as UTF-16 extra data,
                // and that array is advertised as manufacturer data under the id that
                // BtUtils.mapPhyCode gives for the broadcasting type.
                String dev,sos;
                if (ownAddressFlag != 0) {
                    sos = bean.getName();
                } else {
                    dev = bean.getMac();
                    sos = bean.getName() + "/" + dev;
                }
                bean.setExtraData(sos.getBytes(StandardCharsets.UTF_16));
                advertiseData = new AdvertiseData.Builder()
                        .setIncludeDeviceName(true)
                        .setIncludeTxPowerLevel(true)
                        .addManufacturerData(BtUtils.mapPhyCode(broadcastingType0),bean.getExtraData())
                        .addServiceData(serviceUuid, advData).build();

                // Total size is the UTF-16 manufacturer bytes plus the 26 service-data bytes.
                // Example: name "Ann" with MAC "AA:BB:CC:DD:EE:FF" gives the 21-character
                // "Ann/AA:BB:CC:DD:EE:FF". Java's UTF-16 encoder adds a 2-byte order mark, so that
                // is 44 bytes and 70 in all. Anything above 250 returns -1 before anything is
                // started.
                int allAdvDataLength0 = bean.getExtraData().length + 26;
                byte[] lengthBuffer0 = new byte[allAdvDataLength0];
                if (allAdvDataLength0 > 250) {
                    VLog.e("walkietalkiesdk_VIvoBluetoothParsingPackaging","heartbeat advertising data length exceeding the limit");
                    return -1;
                }
                // getAdvDataLength receives the name text here. If the start later throws,
                // startAdvertisingSet recomputes this value from the name and the extra data.
                bean.setAdvDataLength(BtUtils.getAdvDataLength(sos, null, bean.getBroadcastingType()));
                // Heartbeat sets are always connectable.
                builder.setConnectable(true);
                final String deviceName1 = bluetoothAdapter != null ? bluetoothAdapter.getName() : null;
                logAdvertisingData(deviceName1, "heartbeat send", advData, bean.getExtraData());
                // When the configured surplus count is zero and relays are pending, the mesh set
                // of the first pending bean from the map's iterator is stopped. At most one relay
                // is stopped per heartbeat, and because ConcurrentHashMap has no fixed order,
                // which one is unspecified.
                int surplusBroadcastNum = ParameterConfig.getInstance(context).getSurplusBroadcastNum();
                androidx.preference.CommonCalls.logValue(surplusBroadcastNum, "heartbeat surplusBroadcastNum value: ",
                        "walkietalkiesdk_VIvoBluetoothParsingPackaging");
                if(surplusBroadcastNum==0 && BluetoothAdvertiser.pendingBeans.size() > 0){
                    ConcurrentHashMap<String, DeviceInfo2> pendingBeans = BluetoothAdvertiser.pendingBeans;
                    for (Map.Entry<String, DeviceInfo2> entry : pendingBeans.entrySet()) {
                        stopMeshAdvertising(entry.getValue().getMac());
                        break;
                    }
                }
                // startCallHelpOrHeartbeat acts on a heartbeat only when its MAC is this device's
                // address; other heartbeats are dropped there, yet this method still returns 0.
                startCallHelpOrHeartbeat(bean, builder, advertiseData);
                return 0;
            // Call-help service data is 36 bytes: 0-1 FF_PAIR, 2 ttl, 3 protocol byte 0x83, 4
            // broadcasting type, 5 id type, 6 capabilities with mesh flag and peer type, 7 link
            // state, 8-13 MAC, 14-21 call timestamp, 22 hop count, 23-26 latitude, 27-30
            // longitude, 31-34 session id, 35 sequence number.
            case 0:
                byte ttl = (byte) bean.getTtl();
                byte protocolVersion = (byte) 0x83;
                byte broadcastingType = (byte) bean.getBroadcastingType();

                int deviceTypeValue = Integer.parseInt(bean.getDeviceType());
                int deviceType = 0x00;
                if (deviceTypeValue == 0) {
                    deviceType = 0x0;
                } else if (deviceTypeValue == 1) {
                    deviceType = 0x1;
                } else if (deviceTypeValue == 2) {
                    deviceType = 0x2;
                } else if (deviceTypeValue == 3) {
                    deviceType = 0x3;
                } else if (deviceTypeValue == 5) {
                    deviceType = 0x5;
                } else {
                    deviceType = 0x4;
                }
                // Here bit 0x10 carries the help status instead of the address-type flag. Status 1
                // sets it; status 0 clears it. Any other status leaves it clear too, because the
                // device-type value never reaches that bit.
                byte idType = (byte) deviceType;
                if (bean.getStatus() == 1){//状态求助
                    idType |= 0x10;//置求助状态比特位为1
                }else if (bean.getStatus() == 0){
                    idType &= ~0x10;//置求助状态比特位为0
                }
                if (bean.getRole() == 1) {
                    idType |= 0x20;
                } else if (bean.getRole() == 2) {
                    idType |= 0x40;
                }

                byte serviceCapabilities = bean.getSosFlag() == 1?(byte)(0|0x01):0x00;
                if (bean.getAdvMode() == 1) {
                    serviceCapabilities |= 0x02;
                } else if (bean.getAdvMode() == 2) {
                    serviceCapabilities |= 0x04;
                }
                //Mesh置信息
                byte meshInfo = bean.getMeshFlag() == 1?(byte)(serviceCapabilities |0x08):serviceCapabilities;

                String opposite=bean.getOppositeEndDeviceType();
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","oppositeEndDeviceType == "+opposite);
                if ("0".equals(opposite)) {
                    meshInfo |=0x00;
                } else if ("1".equals(opposite)) {
                    meshInfo |=0x10;
                }else if("2".equals(opposite)){
                    meshInfo |=0x20;
                }else if("3".equals(opposite)){
                    meshInfo |=0x30;
                }else if("4".equals(opposite)){
                    meshInfo |=0x40;
                }else if("5".equals(opposite)){
                    meshInfo |=0x50;
                }else{
                    meshInfo |=0xf0;
                }
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","setOppositeEndDeviceType send   :"+BtUtils.extractBits(meshInfo,4,7));

                byte broadcastState = (byte)(bean.getLinkType()&0x03);

                // A MAC with fewer than six colon-separated parts returns -4 before any bytes are
                // built; parts beyond the sixth are ignored.
                String[] macAddressParts = bean.getMac().split(":");
                if (macAddressParts.length < 6){
                    VLog.e("walkietalkiesdk_VIvoBluetoothParsingPackaging","ble loc length exe");
                    return -4;
                }
                //timestamp
                long timestamp = bean.getCallTimestamp();
                ByteBuffer buffer = ByteBuffer.allocate(8);
                buffer.putLong(timestamp);
                byte[] timestampBytes = buffer.array();

                // Unlike the heartbeat path, the hop count goes through Integer.parseInt and a
                // byte cast, so large numbers wrap to their low byte instead of throwing: "300" is
                // sent as 44.
                byte SequenceNumber = (byte) Integer.parseInt(bean.getHopCount());
                byte[] latitudeBytes, longitudeBytes;
                if (TextUtils.isEmpty(bean.getLatitude())){
                    latitudeBytes = BtUtils.floatToBytes(-200);
                }else {
                    latitudeBytes = BtUtils.floatToBytes(Float.parseFloat(bean.getLatitude()));
                }
                if (TextUtils.isEmpty(bean.getLongitude())){
                    longitudeBytes = BtUtils.floatToBytes(-200);
                }else {
                    longitudeBytes = BtUtils.floatToBytes(Float.parseFloat(bean.getLongitude()));
                }

                // The session id is split big-endian, most significant byte first: 0x01020304
                // gives 01 02 03 04. The receiver reads these four bytes back with
                // ByteBuffer.getInt.
                int sessionId = bean.getSessionId();
                byte sessionId57 =  (byte)((sessionId >> 24)& 0xFF) ;
                byte sessionId41 =  (byte)((sessionId >> 16)& 0xFF) ;
                byte sessionId21 =  (byte)((sessionId >> 8)& 0xFF) ;
                byte sessionId10 =  (byte)(sessionId & 0xFF) ;
                byte sequenceNumber = (byte) bean.getSeqNum();
                // Each MAC part is parsed as hex. Prefixing "0x" and then taking substring(2)
                // leaves the part unchanged, so "A1" gives 161, stored as the byte 0xA1; a non-hex
                // part throws NumberFormatException.
                advData = new byte[]{
                        FF[0],
                        FF[1],
                        ttl,
                        protocolVersion,
                        broadcastingType,

                        idType,
                        meshInfo,
                        broadcastState,
                        (byte) Integer.parseInt(("0x" + macAddressParts[0]).substring(2), 16),
                        (byte) Integer.parseInt(("0x" + macAddressParts[1]).substring(2), 16),
                        (byte) Integer.parseInt(("0x" + macAddressParts[2]).substring(2), 16),
                        (byte) Integer.parseInt(("0x" + macAddressParts[3]).substring(2), 16),
                        (byte) Integer.parseInt(("0x" + macAddressParts[4]).substring(2), 16),
                        (byte) Integer.parseInt(("0x" + macAddressParts[5]).substring(2), 16),

                        timestampBytes[0],
                        timestampBytes[1],
                        timestampBytes[2],
                        timestampBytes[3],
                        timestampBytes[4],
                        timestampBytes[5],
                        timestampBytes[6],
                        timestampBytes[7],

                        SequenceNumber,
                        latitudeBytes[0],
                        latitudeBytes[1],
                        latitudeBytes[2],
                        latitudeBytes[3],

                        longitudeBytes[0],
                        longitudeBytes[1],
                        longitudeBytes[2],
                        longitudeBytes[3],
                        sessionId57, sessionId41, sessionId21,sessionId10,
                        sequenceNumber
                };

                // The manufacturer text is the name alone when the bean has no extra data;
                // otherwise it is "name/" followed by the extra data decoded from UTF-16.
                // parseScanResult splits at the first "/" to rebuild both parts. Unlike the
                // heartbeat path, the bean's extra data is written back unchanged.
                String oppoEndDevice;
                byte[] mfD = bean.getExtraData();
                String sos1 = "";
                if (null == mfD){
                    sos1 = bean.getName();
                }else {
                    oppoEndDevice = new String(mfD, StandardCharsets.UTF_16);
                    sos1 = bean.getName() + "/" + oppoEndDevice;
                }
                bean.setExtraData(mfD);
                AdvertiseData.Builder builder1 = new AdvertiseData.Builder()
                        .setIncludeDeviceName(true)
                        .setIncludeTxPowerLevel(true);
                advertiseData = builder1
                        .addManufacturerData(BtUtils.mapPhyCode(broadcastingType),sos1.getBytes(StandardCharsets.UTF_16))
                        .addServiceData(serviceUuid, advData).build();

                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "ttl = " + bean.getTtl());
                // Size is the 36 service-data bytes plus the encoded text. For name "Ann" with no
                // extra data that is 36 + 8 = 44: 2 byte-order-mark bytes plus 2 per character.
                // Anything over 250 returns -1.
                int allAdvDataLength = advData.length+sos1.getBytes(StandardCharsets.UTF_16).length;
                byte[] lengthBuffer = new byte[allAdvDataLength];
                if (allAdvDataLength > 250) {
                    VLog.e("walkietalkiesdk_VIvoBluetoothParsingPackaging","call help advertising data length exceeding the limit");
                    return -1;
                }
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","TTL num:"+bean.getTtl()+", broadcasting type:"+bean.getBroadcastingType());
                // Sets are connectable unless all three hold: broadcasting type 0, the bean is a
                // mesh relay, and CallHelpManager reports isConnected. So a relayed call help
                // advertised while connected is non-connectable.
                if (bean.getBroadcastingType()!=0){
                    builder.setConnectable(true);
                }else{
                    builder.setConnectable(!(bean.getMeshFlag()==1 && CallHelpManager.getInstance(context).isConnected));
                }
                final String deviceName = bluetoothAdapter != null ? bluetoothAdapter.getName() : null;
                logAdvertisingData(deviceName, "call help send", advData, sos1.getBytes(StandardCharsets.UTF_16));
                // For this device's own call help, the heartbeat set is stopped first. As on the
                // heartbeat path, one pending relay is stopped when the surplus count is zero.
                // Relayed packets skip both steps.
                if (TextUtils.equals(CallHelpManager.getInstance(context).getDeviceAddress(),bean.getMac())){
                    //停止心跳
                    stopHeartbeatAdvertising();
                    int callHelpSurplusNum = ParameterConfig.getInstance(context).getSurplusBroadcastNum();
                    androidx.preference.CommonCalls.logValue(callHelpSurplusNum, "call help surplusBroadcastNum value: ",
                            "walkietalkiesdk_VIvoBluetoothParsingPackaging");
                    if(callHelpSurplusNum==0 && BluetoothAdvertiser.pendingBeans.size() > 0){
                        ConcurrentHashMap<String, DeviceInfo2> pendingBeans = BluetoothAdvertiser.pendingBeans;
                        for (Map.Entry<String, DeviceInfo2> entry : pendingBeans.entrySet()) {
                            stopMeshAdvertising(entry.getValue().getMac());
                            break;
                        }
                    }
                }
                // Own and mesh call-help packets both pass through here. A packet that is neither
                // this device's nor flagged as mesh is dropped by startCallHelpOrHeartbeat,
                // although 0 is returned.
                startCallHelpOrHeartbeat(bean, builder, advertiseData);
                return 0;
            // Any type other than 3 or 0 is logged and rejected with -100 before anything is
            // advertised.
            default:
                androidx.preference.CommonCalls.logValue(type, "default type = ", "walkietalkiesdk_VIvoBluetoothParsingPackaging");
                return -100;
        }
    }

    /**
     * Arms a one-second watchdog. A pending message with the same code is removed first, so
     * repeated calls push the check back instead of queueing several. The message carries no
     * object, so handleAdvertiseMessage only runs its code check for it.
     */
    public final void sendDelayedMessage(int what) {
        Handler handler = this.handler;
        if (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }
        handler.sendEmptyMessageDelayed(what, 1000L);
    }

    /**
     * 心跳/SOS广播
     *
     * @param params  广播设置参
     * @param bean    广播设备数据
     */
    public final void startThisDeviceHeartbeat(AdvertisingSetParameters.Builder params, AdvertiseData advertiseData,int accelerate, DeviceInfo2 bean) {
        if (bean == null) {
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "start this device adv set error,bean is null");
            return;
        }
        // The bean is kept, any running heartbeat set is stopped, and a type-11 message carrying
        // the builder, data and interval is posted 300 ms later. handleAdvertiseMessage turns that
        // message into startBroadcast with the heartbeat callback.
        thisDeviceBean = bean;
        stopHeartbeatAdvertising();
        VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "startThisDeviceAdvertisingSetHeartbeat: start");
        // The code is the hash of the MAC followed by the broadcasting type, the same formula used
        // for own call-help starts; the type digit keeps the two strings apart. A newer start for
        // the same device replaces a pending one instead of stacking.
        int hashCodeDev = (bean.getMac() + bean.getBroadcastingType()).hashCode();
        //异步发送广播心跳数据
        Handler handler = this.handler;
        if (handler.hasMessages(hashCodeDev)) {
            handler.removeMessages(hashCodeDev);
        }
        Message message = handler.obtainMessage(hashCodeDev);
        BleMessage msg = new BleMessage();
        msg.key = bean.getMac();
        msg.type = 11;
        msg.bean = bean;
        msg.advData = advertiseData;
        msg.params = params;
        // Carries 1600 or 480 as chosen by startCallHelpOrHeartbeat; startBroadcast treats 480 as
        // the accelerated case.
        msg.interval = accelerate;
        message.obj = msg;
        handler.sendMessageDelayed(message, 300L);
    }


    /**
     * Starts one platform advertising set and does nothing when Bluetooth is off or the bean is
     * null. Per BluetoothLeAdvertiser.startAdvertisingSet, the duration is in 10 ms units with 0
     * meaning no limit, and a maximum of 0 extended events also means no limit. Scan response and
     * periodic data are passed as null.
     */
    public final void startAdvertisingSet(AdvertisingSetParameters params,
                                     AdvertiseData advertiseData, DeviceInfo2 bean,int interval,
                                     AdvertisingSetCallback advertisingSetCallback) {
        if (!BtUtils.isBluetoothOn()) {
            return;
        }
        if (this.advertiser == null) {
            this.advertiser = this.adapter.getBluetoothLeAdvertiser();
        }
        if (bean == null) {
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "start Advertising Set error,bean is null");
            return;
        }
        try {
            // While intercomOff is set, only beans with status 1 are started and the rest are
            // skipped silently. The heartbeat fields below are recorded either way.
            if (CallHelpManager.getInstance(context).intercomOff){
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "startAdvertisingSet distressStatus:"+bean.getStatus());
                if (bean.getStatus() == 1){
                    this.advertiser.startAdvertisingSet(params, advertiseData,
                            null, null, null,interval, 0,
                            advertisingSetCallback);
                }
            }else{
                this.advertiser.startAdvertisingSet(params, advertiseData,
                        null, null, null,interval, 0,
                        advertisingSetCallback);
            }
            // For a heartbeat, the start time and peer fields are saved here so
            // stopHeartbeatAdvertising can report how long it ran.
            if (3 == bean.getBroadcastingType()) {
                lastHeartbeatTime = System.currentTimeMillis();
                peerId = bean.getHopCount();
                peerLongitude = bean.getLatitude();
                peerLatitude = bean.getLongitude();
                seqNum = bean.getSeqCount();
            }
        } catch (Exception e) {
            // A synchronous exception marks the bean with error -100, recomputes its payload size
            // and reports it. Type 3 is then always queued through enqueueCallHelpResend. Type 0
            // is queued there only when its MAC is this device's address, and a type-0 mesh relay
            // is stored in relayQueue under its MAC. Anything else is only reported.
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "start Advertising Set error" + e);
            bean.setErrorCode(-100);
            bean.setAdvDataLength(BtUtils.getAdvDataLength(bean.getName(),
                    bean.getExtraData(), bean.getBroadcastingType()));
            EventReporter.getInstance(context).reportBroadcastOrScanFailure(bean);
            if (3 == bean.getBroadcastingType()) {
                //添加本设备修复队列
                ResendQueue.getInstance(context).enqueueCallHelpResend(bean);
            }else if (bean.getBroadcastingType() == 0){
                if (TextUtils.equals(CallHelpManager.getInstance(context).getDeviceAddress(),bean.getMac())){
                    //添加本设备修复队列
                    ResendQueue.getInstance(context).enqueueCallHelpResend(bean);
                }else if(bean.getMeshFlag() == 1){
                    ResendQueue.getInstance(this.context).relayQueue.put(bean.getMac(),bean);
                }
            }
        }
    }

    /**
     * Decodes one scan result whose service data sits under the shared UUID. Byte 4 selects the
     * layout: type 0 needs at least 36 bytes and type 3 at least 26, and shorter or unknown
     * packets are logged and dropped. Each decoded bean is stored in receivedBeans and passed to
     * MeshManager.analyzeDeviceData.
     */
    public final void parseScanResult(ScanResult result) {
        ConcurrentHashMap<String, DeviceInfo2> receivedDevices = receivedBeans;
        byte[] receiveData = result.getScanRecord()
                .getServiceData(ParcelUuid.fromString("00008679-0000-1000-8000-00805F9B34FB"));
        BluetoothDevice bluetoothDevice1 = result.getDevice();
        if (receiveData == null) {
            VLog.e("walkietalkiesdk_VIvoBluetoothParsingPackaging", "receive data is null");
            return;
        }
        if (receiveData.length < 5) {
            VLog.e("walkietalkiesdk_VIvoBluetoothParsingPackaging", "receive data length ex");
            return;
        }
        // The type byte is signed, so wire values 128 to 255 become negative and fall through to
        // the unknown-type log.
        byte typeByte = receiveData[4];
        int broadcastingType = typeByte;
        if (broadcastingType == 0) {
            if (receiveData.length < 36) {
                VLog.e("walkietalkiesdk_VIvoBluetoothParsingPackaging", "receive call help data length ex");
                return;
            }
            DeviceInfo2 bean = new DeviceInfo2();
            // If reading the platform device name throws, the error is logged, the bean keeps no
            // Bluetooth name, and parsing continues.
            try {
                bean.setBluetoothName(bluetoothDevice1.getName());
            } catch (Exception e) {
                androidx.preference.CommonCalls.logError(e, "bluetooth device get name error,",
                        "walkietalkiesdk_VIvoBluetoothParsingPackaging");
            }
            // With more than one "/"-separated part, the text before the first "/" is the user
            // name and everything after it is re-encoded as UTF-16 extra data, so "Ann/Bob/x"
            // keeps "Bob/x". Text with no "/", or only a trailing one such as "Ann/", gives the
            // whole name and null extra data. Missing manufacturer data leaves both unset.
            byte[] name1 = result.getScanRecord().getManufacturerSpecificData(BtUtils.mapPhyCode(typeByte));
            if (name1!=null && name1.length > 0){
                String conversionName = new String(name1, StandardCharsets.UTF_16);
                if (conversionName.split("/").length > 1) {
                    bean.setUserName(conversionName.split("/")[0]);
                    byte[] nameBytes = conversionName.substring(conversionName.indexOf("/") + 1).getBytes(StandardCharsets.UTF_16);
                    bean.setExtraData(nameBytes);
                }else{
                    bean.setUserName(conversionName.split("/")[0]);
                    bean.setExtraData(null);
                }
            }else{
                VLog.e("walkietalkiesdk_VIvoBluetoothParsingPackaging","manufacturer11 specific data us null");
            }

            // Byte 2 is stored as the version and, further down, bits 0 to 6 of byte 3 as protocol
            // flags.
            byte version= receiveData[2];
            bean.setVersion(version);
            bean.setBroadcastType(typeByte);

            // Byte 5 is split by the bit ranges passed to BtUtils.extractBits: 0-3 become the phy
            // text, 4 the flag bits, 5-7 the peer region. Byte 6 gives 0 relay flag, 1-2 priority
            // and 3 encrypt flag.
            byte broadcastParaCodeNumber = receiveData[5];
            String extractedLowestByte = String.valueOf(BtUtils.extractBits(broadcastParaCodeNumber,0,3));
            bean.setPhy(extractedLowestByte);
            int highestFlagBits = BtUtils.extractBits(broadcastParaCodeNumber,4,4);
            bean.setFlagBits(highestFlagBits);
            int extractedHighestThreeBits = BtUtils.extractBits(broadcastParaCodeNumber,5,7);
            bean.setPeerRegion(extractedHighestThreeBits);

            byte currentParameterCodeNumber   = receiveData[6];
            int priorityValue = BtUtils.extractBits(currentParameterCodeNumber,0,0);
            bean.setRelayFlag(priorityValue);

            int categoryIDValue  = BtUtils.extractBits(currentParameterCodeNumber,1,2);
            bean.setPriority(categoryIDValue);

            int authRequestFlag  =  BtUtils.extractBits(currentParameterCodeNumber,3,3);
            bean.setEncryptFlag(authRequestFlag);

            // Bits 4 to 7 of byte 6 carry the opposite device type. The value 15 matches the 0xF0
            // the packer writes for an unknown type and is stored as "-1"; other values are stored
            // as their decimal text.
            int oppositeEndDeviceTypeInt = BtUtils.extractBits(receiveData[6],4,7);
            if (oppositeEndDeviceTypeInt == 15) {
                bean.setOppositeDeviceType("-1");
            } else {
                bean.setOppositeDeviceType(String.valueOf(BtUtils.extractBits(receiveData[6],4,7)));
            }
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","setOppositeEndDeviceType :"+BtUtils.extractBits(receiveData[6],4,7));

            // Only bits 0 and 1 of byte 7 are kept as the product region; the packer writes the
            // link state there.
            byte regionCodeNumber = receiveData[7];
            int extractedValue = BtUtils.extractBits(regionCodeNumber,0,1);
            bean.setProductRegion(extractedValue);
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","CALL_REQUEST setProductRegion :"+BtUtils.extractBits(receiveData[7],0,1));
            // Bytes 8-13 are printed as two uppercase hex digits each. String.format treats a
            // negative byte as unsigned, so (byte) 0xA1 prints "A1", giving for example
            // "A1:B2:C3:D4:E5:F6".
            byte[] macBytes = {receiveData[8], receiveData[9], receiveData[10], receiveData[11], receiveData[12], receiveData[13]};
            StringBuilder macAddress = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                macAddress.append(String.format("%02X", macBytes[i]));
                if (i < 5) {
                    macAddress.append(":");
                }
            }
            bean.setDeviceId(macAddress.toString());
            // Bytes 14-21 are the big-endian sender timestamp. Byte 22 is stored as the TTL in
            // signed decimal text.
            byte[] senderTimestamps = {receiveData[14], receiveData[15], receiveData[16], receiveData[17],receiveData[18], receiveData[19], receiveData[20], receiveData[21]};
            ByteBuffer byteBufferSenderTimestamps = ByteBuffer.wrap(senderTimestamps);
            long senderTimestampsValue = byteBufferSenderTimestamps.getLong();
            bean.setPeerTimestamp(senderTimestampsValue); //时间戳
            byte Ttl = receiveData[22];
            String ttlStr = String.valueOf(Ttl);
            bean.setTtl(ttlStr);
            byte[] fourthToSeventhBytes = {receiveData[23], receiveData[24], receiveData[25], receiveData[26]};
            ByteBuffer fourthToSeventhByteBuffer = ByteBuffer.wrap(fourthToSeventhBytes);
            float oppositeEndLat = fourthToSeventhByteBuffer.getFloat();
            // -200 is the sender's marker for a missing coordinate and becomes null here; any
            // other value is kept as its float text.
            if (-200.0F == oppositeEndLat){
                bean.setLatitude(null);
            }else{
                bean.setLatitude(String.valueOf(oppositeEndLat));
            }

            byte[] eighthToEleventhBytes = {receiveData[27], receiveData[28], receiveData[29], receiveData[30]};
            ByteBuffer eighthToEleventhByteBuffer = ByteBuffer.wrap(eighthToEleventhBytes);
            float oppositeEndLongitude = eighthToEleventhByteBuffer.getFloat();
            if (-200.0F == oppositeEndLongitude){
                bean.setLongitude(null);
            }else{
                bean.setLongitude(String.valueOf(oppositeEndLongitude));
            }

            // Bytes 31-34 form a big-endian int that is stored as the sequence value and
            // subtracted from the sender timestamp to give the up time; timestamp 10000 and value
            // 250 give 9750. The timestamp is read again from the same array with a fresh buffer,
            // so both readings agree.
            byte[] twelfthToSeventeenthBytes = {receiveData[31], receiveData[32], receiveData[33], receiveData[34]};
            ByteBuffer twelfthToSeventeenthByteBuffer = ByteBuffer.wrap(twelfthToSeventeenthBytes);
            int localTransitTime = twelfthToSeventeenthByteBuffer.getInt();
            bean.setSeqValue(localTransitTime);
            ByteBuffer byteBuffer = ByteBuffer.wrap(senderTimestamps);
            long sendDeviceTimeStamps = byteBuffer.getLong();
            ByteBuffer byteBuffer2 = ByteBuffer.wrap(twelfthToSeventeenthBytes);
            int dataTransTime2 = byteBuffer2.getInt();
            long messageDateInPhone = (long)(sendDeviceTimeStamps - dataTransTime2);
            bean.setUpTime(messageDateInPhone);
            bean.setRssi(result.getRssi());

            byte thirtyThirdByteCodeNumber = receiveData[3];
            // The packer always writes 0x83 in byte 3; bits 0 to 6 of it are what lands in
            // protocol flags.
            int appVersionValue  = BtUtils.extractBits(thirtyThirdByteCodeNumber,0, 6);
            bean.setProtocolFlags(appVersionValue);

            // Masking with 0xFF turns the signed byte into 0 to 255, so a sequence byte 0xC8 reads
            // as 200 instead of -56.
            int thirtyFourthByteCodeNumber = receiveData[35];
            int thirtyFourthByteNumber = thirtyFourthByteCodeNumber & 0xFF;
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","receiveCallHelpSeqnum:" + thirtyFourthByteNumber + ", current version:" +bean.getVersion());
            bean.setReceivedSeq(thirtyFourthByteNumber);

            bean.bluetoothDevice = bluetoothDevice1;
            logAdvertisingData(bluetoothDevice1.getName(), "call_request receive", receiveData, name1);
            // The bean is stored before the first-seen check, so receivedBeans always holds the
            // newest packet. addedKeys is searched linearly with TextUtils.equals.
            receivedDevices.put(bean.getMac(), bean);
            ArrayList<String> addedKeysTemp = addedKeys;
            String curKey = bean.getMac();
            boolean isAlreadyAdded = false;
            if (!addedKeysTemp.isEmpty()) {
                for (int i = 0; i < addedKeysTemp.size(); i++) {
                    if (TextUtils.equals(addedKeysTemp.get(i),curKey)){
                        isAlreadyAdded = true;
                        break;
                    }
                }
            }

            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","isAlreadyAdded:" + isAlreadyAdded);
            // reportScan runs only the first time a key appears, while MeshManager receives every
            // packet.
            if (!isAlreadyAdded) {
                addedKeysTemp.add(bean.getMac());
                EventReporter.getInstance(this.context).reportScan(bean);
            }
            MeshManager.getInstance(this.context).analyzeDeviceData(bean);
        } else {
            // The heartbeat receiver reads index 25 as its last field, so 26 bytes are the
            // minimum.
            if (broadcastingType == 3) {
                // the sequence number is read from index 25
                if (receiveData.length < 26) {
                    VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "receive heartbeat data length ex");
                    return;
                }
                DeviceInfo2 bean = new DeviceInfo2();
                byte[] name1;
                try {
                    bean.setBluetoothName(bluetoothDevice1.getName());
                }catch (Exception e){
                    androidx.preference.CommonCalls.logError(e, "bluetooth device get name error,",
                            "walkietalkiesdk_VIvoBluetoothParsingPackaging");
                }

                byte thirtythreeByteCodeNumber = receiveData[2];
                bean.setVersion(thirtythreeByteCodeNumber);
                bean.setBroadcastType(typeByte);
                // Byte 5 gives bits 0-3 phy, bit 4 the address-type flag and bits 5-7 peer region.
                // When the flag is 1, the device id is the text after the first "/" in the
                // manufacturer name, or the advertising address if there is no such part. When the
                // flag is 0, the advertising address is always used. Without manufacturer data the
                // device id stays unset.
                byte thirdByteCodeNumber =receiveData[5];
                int extractedLowestByte = BtUtils.extractBits(thirdByteCodeNumber,0,3);
                bean.setPhy(String.valueOf(extractedLowestByte));
                int idType = BtUtils.extractBits(thirdByteCodeNumber,4,4);
                bean.setAddressTypeFlag(idType);
                name1 = result.getScanRecord().getManufacturerSpecificData(BtUtils.mapPhyCode(typeByte));
                if (null != name1 && name1.length > 0) {
                    String[] deviceNameArray = new String(name1, StandardCharsets.UTF_16).split("/");
                    if(deviceNameArray.length>0){
                        bean.setUserName(deviceNameArray[0]); //设备名称
                    }
                    if(idType==1){
                        if(deviceNameArray.length>1){
                            bean.setDeviceId(deviceNameArray[1]);  //设备ID
                        }else {
                            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "parsingBluetoothData: devID is null");
                            bean.setDeviceId(bluetoothDevice1.getAddress());
                        }
                    }else {
                        bean.setDeviceId(bluetoothDevice1.getAddress());
                    }
                } else {
                    VLog.e("walkietalkiesdk_VIvoBluetoothParsingPackaging", "manufacturer specific data us null");
                }
                // Heartbeat beans keep the whole raw manufacturer bytes, or null, whereas
                // call-help beans keep only the part after "/".
                bean.setExtraData(name1);
                byte parameterValue = receiveData[5];
                int extractedValue = BtUtils.extractBits(parameterValue, 5, 7);
                bean.setPeerRegion(extractedValue);

                // Byte 6 bit 0 is the relay flag and bits 1-2 the priority. Byte 7 bits 0-1 are
                // the product region. Byte 8 becomes the TTL text.
                int thirdByteFlag = BtUtils.extractBits(receiveData[6],0,0);
                bean.setRelayFlag(thirdByteFlag);

                int thirdByteNumber = BtUtils.extractBits(receiveData[6], 1,2);
                bean.setPriority(thirdByteNumber);
                byte thirdByteParam = receiveData[7];
                int extractedValue1 = BtUtils.extractBits(thirdByteParam,0,1);
                bean.setProductRegion(extractedValue1);
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","HEARTBEAT setProductRegion :"+extractedValue1);
                byte fourthByteCodeNumber = receiveData[8];
                String fourthByteString = String.valueOf(fourthByteCodeNumber);
                bean.setTtl(fourthByteString);

                byte[] fifthToEighthBytes = {receiveData[9], receiveData[10], receiveData[11], receiveData[12]};
                ByteBuffer fifthToEighthByteBuffer = ByteBuffer.wrap(fifthToEighthBytes);
                float oppositeEndHeight = fifthToEighthByteBuffer.getFloat();
                if (-200.0F == oppositeEndHeight){
                    bean.setLatitude(null);
                }else{
                    bean.setLatitude(String.valueOf(oppositeEndHeight));
                }

                byte[] ninthToTwelfthBytes  = {receiveData[13], receiveData[14], receiveData[15], receiveData[16]};
                ByteBuffer ninthToTwelfthByteBuffer  = ByteBuffer.wrap(ninthToTwelfthBytes );
                float oppositeEndLongitude = ninthToTwelfthByteBuffer.getFloat();
                if (-200.0F == oppositeEndLongitude){
                    bean.setLongitude(null);
                }else{
                    bean.setLongitude(String.valueOf(oppositeEndLongitude));
                }
                // Heartbeat beans always get flag bits 2, while call-help beans take theirs from
                // bit 4 of byte 5.
                bean.setFlagBits(2);
                // Bytes 17-24 are read as one big-endian long and used directly as the up time,
                // with no subtraction as in call help.
                byte[] transitTimeBytes = {receiveData[17], receiveData[18], receiveData[19], receiveData[20],receiveData[21],receiveData[22],receiveData[23],receiveData[24]};
                ByteBuffer transitTimeBuffer = ByteBuffer.wrap(transitTimeBytes);
                long dataTransTime = transitTimeBuffer.getLong();
                bean.setUpTime(dataTransTime);

                bean.setRssi(result.getRssi());
                bean.bluetoothDevice = bluetoothDevice1;

                byte thirdByteProtocalNumber = receiveData[3];
                int thirdByteProtocal = BtUtils.extractBits(thirdByteProtocalNumber,0, 6);
                bean.setProtocolFlags(thirdByteProtocal);

                // Index 25 is masked to 0 to 255 like the call-help sequence byte.
                int twentyOnethByteCodeNumber = receiveData[25];
                int twentyOnethByteNumber = twentyOnethByteCodeNumber & 0xFF;
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","receiveHeartbeatSeqnum:" + twentyOnethByteNumber + ", current version:" +bean.getVersion());
                bean.setReceivedSeq(twentyOnethByteNumber);

                logAdvertisingData(bluetoothDevice1.getName(), "heartbeat receive", receiveData, name1);
                receivedDevices.put(bean.getMac(), bean);
                MeshManager.getInstance(this.context).analyzeDeviceData(bean);
            } else {
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "unknown broadcasting type");
            }
        }
    }

    /**
     * 对讲求助和心跳广播
     *
     * @param params  广播设置参
     * @param bean    广播设备数据
     */
    public final void startCallHelpOrHeartbeat(DeviceInfo2 bean, AdvertisingSetParameters.Builder params, AdvertiseData advertiseData) {
        if (null == bean) {
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "start call help or heartbeat broadcasting error,bean is null");
            return;
        }
        // Own call help: the running call-help set is stopped and a type-10 message is posted 300
        // ms later, replacing any pending one with the same code; handleAdvertiseMessage then
        // chooses the interval. Status 0 also cancels the one-minute timer that startBroadcast
        // arms for status 1, and status 1 stamps lastConnectBleTime with elapsed real time.
        if (bean.getBroadcastingType() == 0){
            ArrayList<Object> adcList;
            if (TextUtils.equals(CallHelpManager.getInstance(context).getDeviceAddress(),bean.getMac())){
                stopCallHelpAdvertising();
                if (bean.getStatus() == 0){
                    int reportHashCode = (bean.getMac() + bean.getBroadcastingType()+"1").hashCode();
                    Handler handler = this.handler;
                    VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","start call help remove stop help 1 min msg :"+ handler.hasMessages(reportHashCode));
                    if (handler.hasMessages(reportHashCode)) {
                        handler.removeMessages(reportHashCode);
                    }
                }else if(bean.getStatus() == 1){
                    CallHelpManager.getInstance(this.context).lastConnectBleTime = SystemClock.elapsedRealtime();
                }
                Handler handler = this.handler;
                int hashCode = (bean.getMac() + bean.getBroadcastingType()).hashCode();
                handler.removeMessages(hashCode);

                Message message = handler.obtainMessage(hashCode);
                BleMessage msg = new BleMessage();
                msg.key = bean.getMac();
                msg.bean = bean;
                msg.type = 10;
                msg.advData = advertiseData;
                msg.params = params;
                message.obj = msg;
                handler.sendMessageDelayed(message, 300L);
            } else if(bean.getMeshFlag() == 1) {
                int delayedInterval = ParameterConfig.getInstance(context).getRelayAdvT();
                MeshAdvertisingCallback advertisingCallback = new MeshAdvertisingCallback(this, bean);
                stopMeshAdvertising(bean.getMac());
                params.setInterval(AdvertisingSetParameters.INTERVAL_HIGH);
                startAdvertisingSet(
                        params.build(),
                        advertiseData,
                        bean,
                        delayedInterval / 10,
                        advertisingCallback);
                BleMessage msg = new BleMessage();

                // A pending relay timeout for the same MAC is replaced, so the new relay gets a
                // full period.
                if (handler.hasMessages(bean.getMac().hashCode())) {
                    handler.removeMessages(bean.getMac().hashCode());
                }
                msg.key = bean.getMac();
                msg.bean = bean;
                Message message = handler.obtainMessage(bean.getMac().hashCode());
                message.obj = msg;
                handler.sendMessageDelayed(message,ParameterConfig.getInstance(context).getRelayAdvT());
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","adverstart call help mesh");
                // 将回调存储起来，以便在需要停止广播时使用
                adcList = new ArrayList<>();
                // The new one-element list replaces any earlier list for this MAC, whose sets
                // stopMeshAdvertising has just stopped.
                adcList.add(advertisingCallback);
                meshCallbackList.add(advertisingCallback);
                meshCallbacks.put(bean.getMac(), adcList);
            }
        } else if (bean.getBroadcastingType() == 3) {
            if (TextUtils.equals(CallHelpManager.getInstance(context).getDeviceAddress(),bean.getMac())){
                //先关闭对讲求助
                stopCallHelpAdvertising();
                if (bean.getAdvMode() == 2){
                    if (CallHelpManager.getInstance(context).isDataTransmissionIdle()){
                        if (CallHelpManager.getInstance(context).getBroadcastAccelerateState() != -1 &&
                                CallHelpManager.getInstance(context).getBroadcastAccelerateState() != 1){
                            startThisDeviceHeartbeat(params, advertiseData,1600,bean);
                        }else{
                            startThisDeviceHeartbeat(params, advertiseData,480,bean);
                        }
                    }else{
                        startThisDeviceHeartbeat(params, advertiseData,1600,bean);
                    }
                }else{
                    startThisDeviceHeartbeat(params, advertiseData,1600,bean);
                }
            }
        } else {
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "unknow broadcast type:" + bean.getBroadcastingType());
        }
    }

    /**
     * Cancels the scheduled alarm before packing. A nonzero code is stored on the bean and
     * reported; with a null bean (code -2) it is only logged. The packing code is returned as it
     * is.
     */
    public final int sendHeartbeat(DeviceInfo2 bean) {
        CallHelpManager.getInstance(context).stopScheduleAlarm();
        VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "start send heartbeat data");
        int result = packageAndSend(3, bean);
        if (0 != result) {
            if (null != bean) {
                bean.setErrorCode(result);
                EventReporter.getInstance(context).reportBroadcastOrScanFailure(bean);
            } else {
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "start send heart beat data error,bean is null");
            }
        }
        return result;
    }

    /**
     * start boardcast
     * @param bean 广播设备数据
     */
    public final void startBroadcast(AdvertisingSetCallback callback ,AdvertisingSetParameters.Builder builder, AdvertiseData data,int period, DeviceInfo2 bean) {
        if (null == bean) {
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "send this device msg and start adv error,bean is null");
            return;
        }
        BleMessage msg = new BleMessage();
        msg.key = bean.getMac();
        msg.bean = bean;
        msg.advData = data;
        msg.interval = period;
        msg.params = builder;
        VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","TYPE:"+bean.getBroadcastingType()+", "+bean.getStatus()+", interval:"+period);
        // Own call help with status 1: advertise at 480 units (300 ms) and arm, once, a type-2
        // message keyed by MAC + type + "1" for one minute later, which switches to heartbeat in
        // handleAdvertiseMessage. A timer already pending is left alone, so repeated starts do not
        // extend the minute.
        if (bean.getBroadcastingType() == 0
                && bean.getStatus() == 1){
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","stop call help 1 minute later");
            builder.setInterval(480);
            int reportHashCode = (msg.bean.getMac() + msg.bean.getBroadcastingType()+"1").hashCode();
            Handler handler = this.handler;
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","sendStopRoleSeekerMsgTransferringData has send : "+handler.hasMessages(reportHashCode));
            if (!handler.hasMessages(reportHashCode)) {
                msg.type = 2;
                Message message = handler.obtainMessage(reportHashCode);
                message.obj = msg;
                handler.sendMessageDelayed(message, 60 * 1000L);
            }
        }else if (period == 480){
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","start call help or heartbeat broadcast acceleration");
            builder.setInterval(480);
            ParameterConfig parameterConfig = ParameterConfig.getInstance(context);
            // boost duration is configured in minutes, 20 minutes by default
            int delayedInterval = 1200000;
            if (!TextUtils.isEmpty(parameterConfig.foregroundAdvBoostT)) {
                try {
                    delayedInterval = Integer.parseInt(parameterConfig.foregroundAdvBoostT) * 60000;
                } catch (Exception e) {
                    VLog.d("walkietalkiesdk_VivoServerParameterConfig",
                            "getWalkieTalkieForegroundAdvBoostT e:" + e.getMessage());
                }
            }
            msg.type = 2;
            Handler handler = this.handler;
            Message message = handler.obtainMessage(msg.key.hashCode());
            message.obj = msg;
            if (!handler.hasMessages(msg.key.hashCode())) {
                handler.sendMessageDelayed(message,delayedInterval);
            }
            if (CallHelpManager.getInstance(context).getBroadcastAccelerateState() == 1) {
                if (handler.hasMessages(msg.key.hashCode())) {
                    handler.removeMessages(msg.key.hashCode());
                }
            }
        }else{
            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging","start call help or heartbeat broadcast not acceleration");
            Handler handler = this.handler;
            if (handler.hasMessages(msg.key.hashCode())) {
                handler.removeMessages(msg.key.hashCode());
            }
            builder.setInterval(AdvertisingSetParameters.INTERVAL_HIGH);
        }
        // Duration 0 keeps the set running until a stop call; the timers above end it.
        startAdvertisingSet(builder.build(), data, bean,0, callback);
    }

    /**
     * Builds a bean carrying only the trigger tag, this device's address and its user name, and
     * sends it through the secondary EventReporter. The watchdog codes in handleAdvertiseMessage
     * call it with tags such as "start_heartbeat_fail".
     */
    public final void reportDeviceInfo(String triggerMode) {
        DeviceInfo2 bean = new DeviceInfo2();
        bean.setReportTag(triggerMode);
        bean.setDeviceId(CallHelpManager.getInstance(context).getDeviceAddress());
        bean.setUserName(CallHelpManager.getInstance(context).getUserName());
        EventReporter.getSecondaryInstance(context).reportBroadcastOrScanFailure(bean);
    }

    /**
     * Same reporting as sendHeartbeat for call-help packing, without cancelling the scheduled
     * alarm first.
     */
    public final int sendSos(DeviceInfo2 bean) {
        int result = packageAndSend(0, bean);
        if (0 != result) {
            if (null != bean) {
                bean.setErrorCode(result);
                EventReporter.getInstance(context).reportBroadcastOrScanFailure(bean);
            } else {
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "start send sos data error,bean is null");
            }
        }
        return result;
    }

    /**
     * 停止组网广播
     */
    public final void stopMeshAdvertising(String removeCallbackFlag) {
        // An empty flag stops every relay set and drops every entry; a nonempty flag acts only on
        // the entry with that exact key. ConcurrentHashMap allows removal while iterating. A null
        // list is skipped, while an empty key makes the method return at once, leaving later
        // entries and the final log untouched. Stop errors are logged per callback and the loop
        // goes on, so the callback leaves meshCallbackList even when the platform call threw.
        ConcurrentHashMap<String, ArrayList<Object>> localMeshCallbacks = meshCallbacks;
        if (localMeshCallbacks != null && localMeshCallbacks.size() > 0){
            for (Map.Entry<String, ArrayList<Object>> entry : localMeshCallbacks.entrySet()) {
                if (entry == null)return;
                // 检查 key 是否为空
                if (TextUtils.isEmpty(entry.getKey()))return;
                ArrayList<Object> adcList = entry.getValue();
                if (adcList == null) {
                    VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "stop adv set mesh error,adclist is null");
                    continue;
                }
                if (TextUtils.isEmpty(removeCallbackFlag)) {
                    for (int i = 0; i < adcList.size(); i++) {
                        AdvertisingSetCallback advertisingSetCallback1 = (AdvertisingSetCallback) adcList.get(i);
                        try{ this.advertiser.stopAdvertisingSet(advertisingSetCallback1);}
                        catch (Exception e){VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "stop mesh Advertising callback1 Set error" + e);}
                        VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging",
                                androidx.preference.CommonCalls.builderAround("advertising set mesh, remove all callback ", removeCallbackFlag,
                                " advertisingSetCallback1 = ").append(advertisingSetCallback1.toString()).toString());
                        meshCallbackList.remove(advertisingSetCallback1);
                    }
                    localMeshCallbacks.remove(entry.getKey());
                }else if(entry.getKey().equals(removeCallbackFlag)){
                    for (int i = 0; i < adcList.size(); i++) {
                        AdvertisingSetCallback advertisingSetCallback2 = (AdvertisingSetCallback) adcList.get(i);
                        VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging",
                                androidx.preference.CommonCalls.builderAround("advertising set mesh, remove appoint callback ", removeCallbackFlag,
                                " advertisingSetCallback2 = ").append(advertisingSetCallback2.toString()).toString());
                        try{ this.advertiser.stopAdvertisingSet(advertisingSetCallback2);}
                        catch (Exception e){VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "stop mesh Advertising callback2 Set error" + e);}
                        meshCallbackList.remove(advertisingSetCallback2);
                    }
                    localMeshCallbacks.remove(removeCallbackFlag);
                }
            }
        }
        // Logs each callback still registered after the removal, per device id.
        ConcurrentHashMap<String, ArrayList<Object>> localMeshCallbacksTemp = meshCallbacks;
        for (Map.Entry<String, ArrayList<Object>> entry : localMeshCallbacksTemp.entrySet()) {
            if (entry == null)return;
            // 检查 key 是否为空
            if (TextUtils.isEmpty(entry.getKey()))return;
            ArrayList<Object> adcList = entry.getValue();
            if (adcList == null) {
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "stop adv set mesh error,adclist is null");
                continue;
            }
            for (int i = 0; i < adcList.size(); i++) {
                AdvertisingSetCallback residueCallback = (AdvertisingSetCallback) adcList.get(i);
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "mesh devId:" + entry.getKey() + ",residue ："+residueCallback.toString());
            }
        }
    }

    /**
     * 停止求救广播
     */
    public final void stopCallHelpAdvertising() {
        VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "advertising call help stop");
        if (!BtUtils.isBluetoothOn()) {
            return;
        }
        if (this.advertiser == null) {
            this.advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
        }
        // Stops the set started with callHelpCallback. The 1028 watchdog is armed only when the
        // stop call did not throw and the remind flag is on.
        try {
            this.advertiser.stopAdvertisingSet(callHelpCallback);
            if (callHelpRemindEnabled) {
                sendDelayedMessage(1028);
            }
        } catch (Exception e) {
            androidx.preference.CommonCalls.logError(e, "stop call help Advertising Set error",
                    "walkietalkiesdk_VIvoBluetoothParsingPackaging");
        }
    }

    // 停止心跳广播
    public final int stopHeartbeatAdvertising() {
        // Returns -3 when Bluetooth is off, 0 after the stop call and -100 when it throws.
        VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "stopAdvertisingSetHeartbeat stop");
        if (!BtUtils.isBluetoothOn()) {
            return -3;
        }
        if (this.advertiser == null) {
            this.advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
        }
        try {
            this.advertiser.stopAdvertisingSet(heartbeatCallback);
            if (heartbeatRemindEnabled) {
                sendDelayedMessage(1029);
            }
            // Reported only when a heartbeat start was recorded; the reset keeps a second stop
            // from reporting again.
            if (lastHeartbeatTime != 0L) {
                EventReporter.getInstance(context).reportHeartbeatStop(lastHeartbeatTime, System.currentTimeMillis(), peerLongitude, peerLatitude, peerId,seqNum);
                lastHeartbeatTime = 0L;
            }
            return 0;
        } catch (Exception e) {
            androidx.preference.CommonCalls.logError(e, "stop heart beat Advertising Set error",
                    "walkietalkiesdk_VIvoBluetoothParsingPackaging");
            return -100;
        }
    }

    /** The advertiser's main-looper messages: start/stop timeouts (1028-1031) and broadcast steps. */
    public final void handleAdvertiseMessage(Message message) {
        BluetoothAdvertiser bluetoothAdvertiser = this;
        if (BtUtils.isIntercomApp(bluetoothAdvertiser.context)) {
            int intercomWhat = message.what;
        }
        int what = message.what;
        // Watchdog codes: 1028 after stopping call help, 1029 after stopping the heartbeat, 1030
        // after starting call help, 1031 after starting the heartbeat. Each reports the matching
        // tag when its flag is still false, then clears the flag. These messages carry no object,
        // so the rest of the method does nothing for them.
        if (what == 1028) {
            if (!bluetoothAdvertiser.started) {
                bluetoothAdvertiser.reportDeviceInfo("stop_call_help_fail");
            }
            bluetoothAdvertiser.started = false;
        } else if (what == 1029) {
            if (!bluetoothAdvertiser.running) {
                bluetoothAdvertiser.reportDeviceInfo("stop_heartbeat_fail");
            }
            bluetoothAdvertiser.running = false;
        } else if (what == 1030) {
            if (!bluetoothAdvertiser.connected) {
                bluetoothAdvertiser.reportDeviceInfo("start_call_help_fail");
            }
            bluetoothAdvertiser.connected = false;
        } else if (what == 1031) {
            if (!bluetoothAdvertiser.scanning) {
                bluetoothAdvertiser.reportDeviceInfo("start_heartbeat_fail");
            }
            bluetoothAdvertiser.scanning = false;
        }
        VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "msg == " + message.what);
        // Other messages carry a BleMessage. A bean type of 0 selects call-help handling and any
        // other value selects heartbeat handling.
        BleMessage bleMessage = (BleMessage) message.obj;
        if (bleMessage != null) {
            DeviceInfo2 deviceInfo = bleMessage.bean;
            if (deviceInfo != null) {
                int type = deviceInfo.getType();
                Context context = bluetoothAdvertiser.context;
                if (type == 0) {
                    VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "distress status:" + bleMessage.bean.getStatus() + ", status:" + bleMessage.type);
                    // Type 10 starts own call help with callHelpCallback. With mode 2 and idle
                    // transmission, accelerate state -1 or 1 uses 480, state 0 uses 1600, and any
                    // other state starts nothing. Outside that case it uses 1600. Each start
                    // records currentBean and arms the 1030 watchdog.
                    if (bleMessage.type == 10) {
                        if (bleMessage.bean.getMode() == 2 && CallHelpManager.getInstance(context).isDataTransmissionIdle()) {
                            if (CallHelpManager.getInstance(context).getBroadcastAccelerateState() != -1 && CallHelpManager.getInstance(context).getBroadcastAccelerateState() != 1) {
                                if (CallHelpManager.getInstance(context).getBroadcastAccelerateState() == 0) {
                                    AdvertisingSetParameters.Builder builder = bleMessage.params;
                                    AdvertiseData advertiseData = bleMessage.advData;
                                    bluetoothAdvertiser.currentBean = bleMessage.bean;
                                    bluetoothAdvertiser.startBroadcast(bluetoothAdvertiser.callHelpCallback, builder, advertiseData, 1600, bleMessage.bean);
                                    bluetoothAdvertiser.sendDelayedMessage(1030);
                                }
                            } else {
                                AdvertisingSetParameters.Builder builder = bleMessage.params;
                                AdvertiseData advertiseData = bleMessage.advData;
                                bluetoothAdvertiser.currentBean = bleMessage.bean;
                                bluetoothAdvertiser.startBroadcast(bluetoothAdvertiser.callHelpCallback, builder, advertiseData, 480, bleMessage.bean);
                                bluetoothAdvertiser.sendDelayedMessage(1030);
                            }
                        } else {
                            AdvertisingSetParameters.Builder builder = bleMessage.params;
                            AdvertiseData advertiseData = bleMessage.advData;
                            bluetoothAdvertiser.currentBean = bleMessage.bean;
                            bluetoothAdvertiser.startBroadcast(bluetoothAdvertiser.callHelpCallback, builder, advertiseData, 1600, bleMessage.bean);
                            bluetoothAdvertiser.sendDelayedMessage(1030);
                        }
                    }

                    // For this device's address, type 2 is a timer from startBroadcast. When the
                    // bean has status 1 it is the one-minute call-help timer: call help stops and,
                    // unless intercomOff, a heartbeat built from currentBean's fields is sent.
                    if (TextUtils.equals(CallHelpManager.getInstance(context).getDeviceAddress(), bleMessage.key)) {
                        int status = bleMessage.type;
                        if (status == 2) {
                            if (bleMessage.bean.getStatus() == 1) {
                                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "stop call help 1 minute to start heartbeat type = " + bleMessage.bean.getType() + " , isExitAppStopHeartbeat = " + CallHelpManager.getInstance(context).intercomOff);
                                bluetoothAdvertiser.stopCallHelpAdvertising();
                                if (!CallHelpManager.getInstance(context).intercomOff) {
                                    CallHelpManager.getInstance(context).lastConnectBleTime = 0L;
                                    bluetoothAdvertiser.sendHeartbeat(CallHelpManager.getInstance(context).buildConnectBleRequest(bluetoothAdvertiser.currentBean.getMac(), bluetoothAdvertiser.currentBean.getName(), bluetoothAdvertiser.currentBean.getPower(), bluetoothAdvertiser.currentBean.getLatitude(), bluetoothAdvertiser.currentBean.getLongitude(), bluetoothAdvertiser.currentBean.getReferenceTime(), bluetoothAdvertiser.currentBean.getDataText(), bluetoothAdvertiser.currentBean.getScreenStatus(), bluetoothAdvertiser.currentBean.getCallType()));
                                }
                            } else if (status == 2) {
                                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "start call help broadcast not acceleration 20 minute to deceleration");
                                CallHelpManager callHelpManager = CallHelpManager.getInstance(context);
                                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "setBroadcastStartSpeedReduction");
                                callHelpManager.broadcastAccelerateState = 0;
                                if (!CallHelpManager.getInstance(context).intercomOff) {
                                    bluetoothAdvertiser.sendSos(CallHelpManager.getInstance(context).currentSession);
                                    bluetoothAdvertiser.sendDelayedMessage(1030);
                                    if (bluetoothAdvertiser.bleHelper != null && IntercomImpl.getInstance().executor != null) {
                                        IntercomImpl.getInstance().executor.submit(new ConnectivityCheckRunnable(bluetoothAdvertiser, 0));
                                    }
                                } else {
                                    VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "callHelpAccelerationTimeUpStartDeceleration app is exit ");
                                }
                            }
                        }
                    } else {
                        // A message for another device's key is a relay timeout from
                        // startCallHelpOrHeartbeat: that relay's mesh set stops and its bean
                        // leaves pendingBeans.
                        bluetoothAdvertiser.stopMeshAdvertising(bleMessage.key);
                        ConcurrentHashMap<String, DeviceInfo2> pendingBeans = BluetoothAdvertiser.pendingBeans;
                        if (pendingBeans.containsKey(bleMessage.key)) {
                            pendingBeans.remove(bleMessage.key);
                        }
                    }
                } else {
                    int status = bleMessage.type;
                    // Type 11 from startThisDeviceHeartbeat starts the heartbeat set with the
                    // carried interval and arms the 1031 watchdog.
                    if (status == 11) {
                        AdvertisingSetParameters.Builder builder = bleMessage.params;
                        AdvertiseData advertiseData = bleMessage.advData;
                        int duration = bleMessage.interval;
                        bluetoothAdvertiser.startBroadcast(bluetoothAdvertiser.heartbeatCallback, builder, advertiseData, duration, bleMessage.bean);
                        bluetoothAdvertiser.sendDelayedMessage(1031);
                    } else if (status == 2) {
                        VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "start heart beat broadcast not acceleration 20 minute to deceleration");
                        CallHelpManager callHelpManager = CallHelpManager.getInstance(context);
                        VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "setBroadcastStartSpeedReduction");
                        callHelpManager.broadcastAccelerateState = 0;
                        if (!CallHelpManager.getInstance(context).intercomOff) {
                            bluetoothAdvertiser.sendHeartbeat(CallHelpManager.getInstance(context).currentSession);
                            if (bluetoothAdvertiser.bleHelper != null && IntercomImpl.getInstance().executor != null) {
                                IntercomImpl.getInstance().executor.submit(new ConnectivityCheckRunnable(bluetoothAdvertiser, 1));
                            }
                        } else {
                            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "heartbeatAccelerationTimeUpStartDeceleration app is exit ");
                        }
                    }
                }
            }
        }
    }
}
