/*
 * Carries one device snapshot as a protobuf nano message of twenty-one fields. writeTo and
 * computeSerializedSize walk the fields in the same order with the same skip conditions. mergeFrom
 * maps each tag back to its field. Strings are skipped when empty, numbers when zero, booleans
 * when false, and the map and the nested WifiInfo when null. clear restores every default and
 * marks the cached size stale; the constructor calls it so a new instance starts in that state.
 */
package com.kuaishou.protobuf.log.stat.client.device.nano;

/**
 * A snapshot of the device for the client log (DeviceInfoCollector): system, screen, memory,
 * battery, sound, storage, ids and the notification state.
 */
public final class DeviceInfo extends com.google.protobuf.nano.MessageNano {
    public String osVersion;
    public String model;
    public String hardwareInfo;
    public int totalMemory;
    public int screenDpi;
    public int screenWidth;
    public int screenHeight;
    /**
     * An int32 varint: a negative reading is sign-extended and takes ten bytes on the wire, while
     * a small positive one takes one.
     */
    public int batteryTemperature;
    /**
     * Doubles go out as fixed 8-byte values (wire type 1) and floats as fixed 4-byte values (wire
     * type 5), whatever their magnitude.
     */
    public double cpuUsage;
    public double memoryUsage;
    public int batteryLevel;
    public boolean charging;
    public float volume;
    public float screenBrightness;
    public boolean wiredHeadsetOn;
    public int totalStorage;
    public int availableStorage;
    /**
     * Null means no entries. This is the state clear leaves, and parsing creates the map on the
     * first entry it sees.
     */
    public java.util.Map<String, String> extraInfo;
    public String deviceId;
    public String installId;
    /**
     * A nested message that is written only when non-null; its contents are handled by WifiInfo's
     * own methods.
     */
    public WifiInfo wifiInfo;

    public DeviceInfo() {
        clear();
    }

    public DeviceInfo clear() {
        osVersion = "";
        model = "";
        hardwareInfo = "";
        totalMemory = 0;
        screenDpi = 0;
        screenWidth = 0;
        screenHeight = 0;
        batteryTemperature = 0;
        cpuUsage = 0D;
        memoryUsage = 0D;
        batteryLevel = 0;
        charging = false;
        volume = 0F;
        screenBrightness = 0F;
        wiredHeadsetOn = false;
        totalStorage = 0;
        availableStorage = 0;
        // clear sets null rather than an empty map. writeTo and computeSerializedSize test for
        // null, and mergeMapEntry is handed this null so it can create the map itself.
        extraInfo = null;
        deviceId = "";
        installId = "";
        wifiInfo = null;
        // -1 marks the cached size as stale, so a message reused after clear does not report its
        // old length.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!this.osVersion.equals("")) {
            output.writeString(1, this.osVersion);
        }
        if (!this.model.equals("")) {
            output.writeString(2, this.model);
        }
        if (!this.hardwareInfo.equals("")) {
            output.writeString(3, this.hardwareInfo);
        }
        if (this.totalMemory != 0) {
            output.writeInt32(4, this.totalMemory);
        }
        if (this.screenDpi != 0) {
            output.writeInt32(5, this.screenDpi);
        }
        if (this.screenWidth != 0) {
            output.writeInt32(6, this.screenWidth);
        }
        if (this.screenHeight != 0) {
            output.writeInt32(7, this.screenHeight);
        }
        if (this.batteryTemperature != 0) {
            output.writeInt32(8, this.batteryTemperature);
        }
        // Compared by bit pattern, not with ==. -0.0 has a different bit pattern from 0.0, so it
        // is written and keeps its sign through a round trip, whereas == would treat it as 0 and
        // drop it. doubleToLongBits folds every NaN to one pattern, which is not zero's, so NaN is
        // written too.
        if (Double.doubleToLongBits(this.cpuUsage) != Double.doubleToLongBits(0D)) {
            output.writeDouble(9, this.cpuUsage);
        }
        if (Double.doubleToLongBits(this.memoryUsage) != Double.doubleToLongBits(0D)) {
            output.writeDouble(10, this.memoryUsage);
        }
        if (this.batteryLevel != 0) {
            output.writeInt32(11, this.batteryLevel);
        }
        // Only true is written. false is the default, and an absent field reads back as false.
        if (this.charging) {
            output.writeBool(12, this.charging);
        }
        // Uses the same bit-pattern test as the doubles, so -0.0F and NaN are written while +0.0F
        // is skipped.
        if (Float.floatToIntBits(this.volume) != Float.floatToIntBits(0F)) {
            output.writeFloat(13, this.volume);
        }
        if (Float.floatToIntBits(this.screenBrightness) != Float.floatToIntBits(0F)) {
            output.writeFloat(14, this.screenBrightness);
        }
        if (this.wiredHeadsetOn) {
            output.writeBool(15, this.wiredHeadsetOn);
        }
        if (this.totalStorage != 0) {
            output.writeInt32(16, this.totalStorage);
        }
        if (this.availableStorage != 0) {
            output.writeInt32(17, this.availableStorage);
        }
        if (this.extraInfo != null) {
            // Each map entry becomes its own field 18 record, holding the key as field 1 and the
            // value as field 2, both strings. An empty map writes nothing.
            com.google.protobuf.nano.InternalNano.serializeMapField(output, this.extraInfo, 18, com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_STRING);
        }
        if (!this.deviceId.equals("")) {
            output.writeString(19, this.deviceId);
        }
        if (!this.installId.equals("")) {
            output.writeString(20, this.installId);
        }
        if (this.wifiInfo != null) {
            // The length prefix comes from the size computed for WifiInfo during
            // computeSerializedSize, so that size query has to run before writing.
            output.writeMessage(21, this.wifiInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must mirror writeTo field for field. The total sizes the output buffer, and it is the
        // length prefix when this message is nested, so any mismatch corrupts the bytes.
        if (!this.osVersion.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.osVersion);
        }
        if (!this.model.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.model);
        }
        if (!this.hardwareInfo.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.hardwareInfo);
        }
        if (this.totalMemory != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.totalMemory);
        }
        if (this.screenDpi != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.screenDpi);
        }
        if (this.screenWidth != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.screenWidth);
        }
        if (this.screenHeight != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.screenHeight);
        }
        if (this.batteryTemperature != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, this.batteryTemperature);
        }
        if (Double.doubleToLongBits(this.cpuUsage) != Double.doubleToLongBits(0D)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(9, this.cpuUsage);
        }
        if (Double.doubleToLongBits(this.memoryUsage) != Double.doubleToLongBits(0D)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(10, this.memoryUsage);
        }
        if (this.batteryLevel != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(11, this.batteryLevel);
        }
        if (this.charging) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(12, this.charging);
        }
        if (Float.floatToIntBits(this.volume) != Float.floatToIntBits(0F)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(13, this.volume);
        }
        if (Float.floatToIntBits(this.screenBrightness) != Float.floatToIntBits(0F)) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(14, this.screenBrightness);
        }
        if (this.wiredHeadsetOn) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(15, this.wiredHeadsetOn);
        }
        if (this.totalStorage != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(16, this.totalStorage);
        }
        if (this.availableStorage != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(17, this.availableStorage);
        }
        if (this.extraInfo != null) {
            size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(this.extraInfo, 18, com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_STRING);
        }
        if (!this.deviceId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(19, this.deviceId);
        }
        if (!this.installId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(20, this.installId);
        }
        if (this.wifiInfo != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(21, this.wifiInfo);
        }
        return size;
    }

    @Override
    public DeviceInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // A return value of 0 means the input is exhausted. Every other tag encodes the field
            // number and wire type as (field << 3) | type.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.osVersion = input.readString();
                    break;
                }
                case 18: {
                    this.model = input.readString();
                    break;
                }
                case 26: {
                    this.hardwareInfo = input.readString();
                    break;
                }
                case 32: {
                    this.totalMemory = input.readInt32();
                    break;
                }
                case 40: {
                    this.screenDpi = input.readInt32();
                    break;
                }
                case 48: {
                    this.screenWidth = input.readInt32();
                    break;
                }
                case 56: {
                    this.screenHeight = input.readInt32();
                    break;
                }
                case 64: {
                    this.batteryTemperature = input.readInt32();
                    break;
                }
                // 73 is field 9 with wire type 1 (9 << 3 | 1), the fixed 64-bit form of a double.
                // 81 is field 10 in the same form.
                case 73: {
                    this.cpuUsage = input.readDouble();
                    break;
                }
                case 81: {
                    this.memoryUsage = input.readDouble();
                    break;
                }
                case 88: {
                    this.batteryLevel = input.readInt32();
                    break;
                }
                case 96: {
                    this.charging = input.readBool();
                    break;
                }
                // 109 and 117 are fields 13 and 14 with wire type 5 (13 << 3 | 5 = 109), the fixed
                // 32-bit form of a float.
                case 109: {
                    this.volume = input.readFloat();
                    break;
                }
                case 117: {
                    this.screenBrightness = input.readFloat();
                    break;
                }
                case 120: {
                    this.wiredHeadsetOn = input.readBool();
                    break;
                }
                // From field 16 on, the tag (16 << 3 = 128) no longer fits in one varint byte.
                // readTag still returns the full value, so the case labels stay plain numbers.
                case 128: {
                    this.totalStorage = input.readInt32();
                    break;
                }
                case 136: {
                    this.availableStorage = input.readInt32();
                    break;
                }
                case 146: {
                    // Each field 18 record is one key/value entry. 10 and 18 are the entry's key
                    // and value tags (fields 1 and 2, wire type 2), and the null is the value
                    // instance that only message-typed values would need. The map comes from the
                    // factory on the first entry, and a later entry with the same key replaces the
                    // earlier one.
                    this.extraInfo = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, this.extraInfo, com.google.protobuf.nano.MapFactories.getMapFactory(), com.google.protobuf.nano.InternalNano.TYPE_STRING, com.google.protobuf.nano.InternalNano.TYPE_STRING, null, 10, 18);
                    break;
                }
                case 154: {
                    this.deviceId = input.readString();
                    break;
                }
                case 162: {
                    this.installId = input.readString();
                    break;
                }
                case 170: {
                    // An existing WifiInfo is reused, so a second field 21 record merges into the
                    // first rather than replacing it, which is how protobuf merges repeated
                    // occurrences of a nested message.
                    if (this.wifiInfo == null) {
                        this.wifiInfo = new WifiInfo();
                    }
                    input.readMessage(this.wifiInfo);
                    break;
                }
                default:
                    // Any tag not listed above is skipped without being stored, so fields this
                    // class does not declare are lost when it is written again. A false result
                    // means an end-group tag, which stops parsing.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
