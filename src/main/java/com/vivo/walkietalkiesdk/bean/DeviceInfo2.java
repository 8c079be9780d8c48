package com.vivo.walkietalkiesdk.bean;

import android.bluetooth.BluetoothDevice;

import java.nio.charset.StandardCharsets;

/**
 * One Bluetooth message of the intercom protocol as the engine builds it to advertise (heartbeat,
 * SOS, mesh relay) or parses it from a peer's advertisement: who sent it, where and when, and how
 * it is framed on air.
 */
public class DeviceInfo2 extends DeviceInfo {

    /**
     * The only public fields; the rest go through accessors, several of which share one field.
     */
    public BluetoothDevice bluetoothDevice;
    public boolean mainland;
    private String deviceType;
    private String power;
    private String startPower;
    private String latitude;
    private String longitude;
    private String startLatitude;
    private String startLongitude;
    private byte[] data;
    private String sn;
    private String we;
    private String oppositeDeviceType;
    private String peerInfo;
    private String typeName;
    private String errorMessage;
    private String groupId;
    private String groupName;
    private String hardwareVersion;
    private String model;
    private String osType;
    private String userId;
    private String eventKey;
    private String eventType;
    private String reportTag;
    private String overseas;
    private String sdk;
    private int sdkVersion;
    private String bluetoothName;
    private long timestamp;
    private long startTime;
    private long endTime;
    private long duration;
    private long receiveTime;
    private long upTime;
    private long referenceTime;
    private byte[] extraData;
    private int advMode;
    private int broLen;
    private int broadcastLength;
    private int advDataLength;
    private long totalCount;
    private long activeCount;
    private long idleCount;
    private int broadcastRank;
    private int broadcastingType;
    private int channel;
    private int checkpoint;
    private int errorCode;
    private int hdmFlag;
    private int idNum;
    private int intercomStatus;
    private int linkType;
    private int mode;
    private int notSosNum;
    private int priority;
    private int relayFlag;
    private int role;
    private int rssi;
    private int screenStatus;
    private int seqCount;
    private int seqNum;
    private int sosFlag;
    private int sosNum;
    private int txPower;
    private int ttl;
    private int version;
    private int addressType;
    private int addressTypeFlag;
    private int callType;
    private int productRegion;
    private int protocolFlags;
    private int reason;
    private int region;
    private int statusCode;
    private int timeOffset;

    /** The sender's address is its id (mac): the offline timeout reads it as getAddress. */
    public void setAddress(String address) {
        this.mac = address;
    }

    @Override
    public String getAddress() {
        // mac backs address, mac and device id alike, so setting any one of them replaces the
        // other two.
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /** The sender's id: the engine builds it as {@code mac} and reads it under all three names. */
    public String getMacAddress() {
        return mac;
    }

    public void setName(String name) {
        // name is shared with setUserName; whichever is called last wins.
        this.name = name;
    }

    /** The sender's name: set by the builder (setName) or parsed from the manufacturer data (setUserName). */
    public String getDeviceName() {
        return name;
    }

    public String getUserName() {
        return name;
    }

    public void setUserName(String userName) {
        this.name = userName;
    }

    public String getDeviceId() {
        return mac;
    }

    public void setDeviceId(String deviceId) {
        this.mac = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        // deviceType is shared with setDevicesType and setPhy; a parsed phy value overwrites a
        // type set earlier.
        this.deviceType = deviceType;
    }

    /** The device-type nibble of the id byte: the device type the sender packs (setDeviceType), as parsed (setPhy). */
    public String getDevicesType() {
        return deviceType;
    }

    public void setDevicesType(String devicesType) {
        this.deviceType = devicesType;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getStartPower() {
        return startPower;
    }

    public void setStartPower(String startPower) {
        this.startPower = startPower;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public byte[] getData() {
        return data;
    }

    /** The text payload as it was set (setData(String)), or null. */
    public String getDataText() {
        // Must decode with the charset setData(String) used; Java's UTF_16 writes a byte-order
        // mark and consumes it here, so "AB" round-trips through 6 bytes.
        return data == null ? null : new String(data, StandardCharsets.UTF_16);
    }

    public int getReason() {
        return reason;
    }

    public long getReferenceTime() {
        return referenceTime;
    }

    public int getCallType() {
        return callType;
    }

    /** A payload copied as it is (another bean's data). */
    public void setData(byte[] data) {
        // Keeps the caller's array, not a copy; a later change to that array shows in this bean.
        this.data = data;
    }

    /** Text payloads travel as UTF-16, as the receivers decode them. */
    public void setData(String data) {
        // Null stays null; "SOS" encodes to 8 bytes, 2 for the byte-order mark and 2 per
        // character.
        this.data = data == null ? null : data.getBytes(StandardCharsets.UTF_16);
    }

    /** The hop budget as sent on the air: the TTL as text (setTtl(String) reads it back). */
    public String getHopCount() {
        // A TTL of 3 is sent as "3"; setTtl(String) parses it back.
        return String.valueOf(ttl);
    }

    public String getSn() {
        return sn;
    }

    public String getWe() {
        return we;
    }

    public String getOppositeDeviceType() {
        return oppositeDeviceType;
    }

    public void setOppositeDeviceType(String oppositeDeviceType) {
        this.oppositeDeviceType = oppositeDeviceType;
    }

    /** The opposite-end type as sent: set (and parsed) as setOppositeDeviceType. */
    public String getOppositeEndDeviceType() {
        return oppositeDeviceType;
    }

    public String getPeerInfo() {
        return peerInfo;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getGroupId() {
        return groupId;
    }

    /** The first coordinate (setLatitude): BeanCache compares it as the fourth of the six strings a heartbeat is built from. */
    public String getGroupName() {
        return latitude;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /** The second coordinate (setLongitude): BeanCache compares it as the fifth of the six strings a heartbeat is built from. */
    public String getUserId() {
        return longitude;
    }

    public void setPhy(String phy) {
        // Writes deviceType, the same field setDeviceType and setDevicesType use.
        this.deviceType = phy;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    public String getOverseas() {
        return overseas;
    }

    public String getSdk() {
        return sdk;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setReferenceTime(long referenceTime) {
        this.referenceTime = referenceTime;
    }

    /** The sender's SOS start time as parsed from the air: the received SOS's start and call time (relays send it on). */
    public void setPeerTimestamp(long peerTimestamp) {
        // Start and call time are set together so getStartTime and getCallTimestamp agree on a
        // received SOS.
        this.startTime = peerTimestamp;
        this.timestamp = peerTimestamp;
    }

    /** The SOS start time the call-help packet carries: the timestamp the builder sets. */
    public long getCallTimestamp() {
        return timestamp;
    }

    /** When the sender's location was taken (parsed from the advertisement); receiveTime is when it arrived here. */
    public long getUpTime() {
        return upTime;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }

    /** The SOS message bytes: built as service data, sent and parsed as the extra data after "/". */
    public byte[] getServiceData() {
        return extraData;
    }

    public void setServiceData(byte[] serviceData) {
        // Service, extra and adv data are one array; setting any replaces the others, and the
        // array is stored, not copied.
        this.extraData = serviceData;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }

    public byte[] getAdvData() {
        return extraData;
    }

    /** The distress status (0 SOS on, 1 SOS ended, 2 heartbeat), kept as the state. */
    public int getAction() {
        return state;
    }

    public void setAction(int action) {
        // Shares state with setState and setFlagBits; resetStatus later sets it to 2 on relayed
        // copies.
        this.state = action;
    }

    public int getAdvMode() {
        return advMode;
    }

    public int getBroLen() {
        return broLen;
    }

    /** The type a queued bean is packed again with: its broadcasting type (0 call help, 3 heartbeat). */
    public int getBroType() {
        return broadcastingType;
    }

    public int getBroadcastLength() {
        return broadcastLength;
    }

    public void setBroadcastLength(int broadcastLength) {
        this.broadcastLength = broadcastLength;
    }

    public int getBroadcastRank() {
        return broadcastRank;
    }

    public int getBroadcastingType() {
        return broadcastingType;
    }

    public void setBroadcastingType(int broadcastingType) {
        this.broadcastingType = broadcastingType;
    }

    public int getChannel() {
        return channel;
    }

    public int getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(int checkpoint) {
        this.checkpoint = checkpoint;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getHdmFlag() {
        return hdmFlag;
    }

    public int getIdNum() {
        return idNum;
    }

    public int getIntercomStatus() {
        return intercomStatus;
    }

    public int getLinkType() {
        return linkType;
    }

    /** The mesh bit: set on a relayed copy as the checkpoint, parsed as setEncryptFlag. */
    public int getMeshFlag() {
        return checkpoint;
    }

    /** The message type is the broadcasting type on the air (0 call help, 3 heartbeat). */
    public int getMessageType() {
        return broadcastingType;
    }

    public void setMessageType(int messageType) {
        // Broadcasting, message, bro and plain type are one field; setBroadcastType and
        // setBroadcastingType write it too.
        this.broadcastingType = messageType;
    }

    public int getMode() {
        return mode;
    }

    public int getNotSosNum() {
        return notSosNum;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRelayFlag() {
        return relayFlag;
    }

    public void setRelayFlag(int relayFlag) {
        this.relayFlag = relayFlag;
    }

    public int getRole() {
        return role;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getScreenStatus() {
        return screenStatus;
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    public int getSeqCount() {
        return seqCount;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    /** Bytes 31-34 of the SOS: the SOS time less the location time (setTimeOffset; parsed as setSeqValue). */
    public int getSessionId() {
        return timeOffset;
    }

    public int getSosFlag() {
        return sosFlag;
    }

    public int getSosNum() {
        return sosNum;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The SOS state the beans are built with (setAction: 0 SOS on, 1 SOS ended, 2 heartbeat). */
    public int getStatus() {
        return state;
    }

    /** The message type is the broadcasting type (0 call help, 3 heartbeat). */
    @Override
    public int getType() {
        return broadcastingType;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public void setAddressTypeFlag(int addressTypeFlag) {
        this.addressTypeFlag = addressTypeFlag;
    }

    public void setBroadcastType(int broadcastType) {
        // Same field as setMessageType and setBroadcastingType; the last writer decides getType.
        this.broadcastingType = broadcastType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setEncryptFlag(int encryptFlag) {
        // Writes checkpoint, the same field setCheckpoint and setResendCount use, so the last
        // writer decides getMeshFlag.
        this.checkpoint = encryptFlag;
    }

    /** The status bit parsed from the id byte (2 for a heartbeat): the distress status. */
    public void setFlagBits(int flagBits) {
        this.state = flagBits;
    }

    /** The role bits parsed from the id byte. */
    public void setPeerRegion(int peerRegion) {
        // Writes role, not region; isOverseas reads region, so this does not affect it.
        this.role = peerRegion;
    }

    public void setProductRegion(int productRegion) {
        this.productRegion = productRegion;
    }

    public void setProtocolFlags(int protocolFlags) {
        this.protocolFlags = protocolFlags;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    /** The sequence byte parsed from the air: the sender's seqNum. */
    public void setReceivedSeq(int receivedSeq) {
        this.seqNum = receivedSeq;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    /** A relayed bean sent again from the resend or mesh queue carries the mesh bit (the checkpoint packed as getMeshFlag). */
    public void setResendCount(int resendCount) {
        // The count itself is stored: a count of 2 also reads back as mesh flag 2 and checkpoint
        // 2.
        this.checkpoint = resendCount;
    }

    public void setSeqValue(int seqValue) {
        // Writes timeOffset, so setSeqValue and setTimeOffset overwrite each other; getSessionId
        // reads the result.
        this.timeOffset = seqValue;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    /** Scan statistics of the discovered-devices report: all, active and idle peers. */
    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setActiveCount(long activeCount) {
        this.activeCount = activeCount;
    }

    public void setIdleCount(long idleCount) {
        this.idleCount = idleCount;
    }

    public void setAdvDataLength(int advDataLength) {
        this.advDataLength = advDataLength;
    }

    /** A TTL read from an advertisement as text; anything not a number counts as 0. */
    public void setTtl(String ttl) {
        try {
            // A null TTL also throws NumberFormatException and becomes 0, as does " 3" with a
            // space; "-1" parses with no range check.
            this.ttl = Integer.parseInt(ttl);
        } catch (NumberFormatException e) {
            this.ttl = 0;
        }
    }

    public boolean isMainland() {
        // mainland is set directly on the field and not derived from region, so isMainland and
        // isOverseas can both be true or both false.
        return mainland;
    }

    /** Overseas devices report region 1. */
    public boolean isOverseas() {
        // Any region other than 1, including the default 0, counts as not overseas.
        return region == 1;
    }

    /** A heartbeat carries the time it is sent. */
    public void prepareHeartbeat() {
        // Overwrites timestamp, which setPeerTimestamp also writes, so a heartbeat prepared from a
        // received bean loses the peer's time.
        this.timestamp = System.currentTimeMillis();
    }

    /** A relayed copy starts without the sender's distress status. */
    public void resetStatus() {
        // 2 is the heartbeat status (see getAction), so a relayed copy reads as a heartbeat until
        // its status is set again.
        this.state = 2;
    }
}
