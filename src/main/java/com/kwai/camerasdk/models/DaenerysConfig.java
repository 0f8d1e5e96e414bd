/*
 * Holds a flat record of 25 int and boolean settings as a protobuf-lite message and converts it to
 * and from the protobuf wire format. The base class routes its generic operations through
 * dynamicMethod: parsing in MERGE_FROM_STREAM, merging in VISIT, and creating instances, builders
 * and the shared parser. writeTo and getSerializedSize walk the same fields with the same skip
 * tests, so the computed size always matches the bytes written. The message's own setters are
 * private, so other code changes values only through Builder, which calls copyOnWrite before each
 * delegated write. DEFAULT_INSTANCE is made immutable at class load and is the starting point for
 * every parse and every new builder.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Parser;
import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class DaenerysConfig extends GeneratedMessageLite<DaenerysConfig, DaenerysConfig.Builder>
        implements DaenerysConfigOrBuilder {
    /**
     * Wire field numbers, one per stored field, in four ranges: 1-2, 101-107, 201-216 and 300. A
     * tag is the field number times 8 plus the wire type, and every field here is a varint (type
     * 0). So field 101 arrives as tag 808 and field 300 as tag 2400, which are the case labels in
     * MERGE_FROM_STREAM. dynamicMethod, writeTo and getSerializedSize use literal numbers rather
     * than these constants, so changing a constant alone changes nothing on the wire.
     */
    public static final int AUDIO_BITRATE_KBPS_FIELD_NUMBER = 206;
    public static final int AUDIO_BYTES_PER_SAMPLE_FIELD_NUMBER = 205;
    public static final int AUDIO_CHANNEL_COUNT_FIELD_NUMBER = 204;
    public static final int AUDIO_CODEC_FIELD_NUMBER = 214;
    public static final int AUDIO_PROFILE_FIELD_NUMBER = 213;
    public static final int AUDIO_SAMPLE_RATE_FIELD_NUMBER = 203;
    public static final int CAMERA_API_VERSION_FIELD_NUMBER = 101;
    public static final int CAMERA_MODE_FIELD_NUMBER = 106;
    public static final int ENABLE_ADAPTIVE_RESOLUTION_FIELD_NUMBER = 105;
    public static final int ENABLE_FACE_DETECT_AUTO_EXPOSURE_FIELD_NUMBER = 107;
    public static final int ENABLE_RECORD_RAW_VIDEO_FIELD_NUMBER = 2;
    public static final int FACE_DETECTOR_MIN_FACE_SIZE_FIELD_NUMBER = 300;
    public static final int GLSYNC_TEST_RESULT_FIELD_NUMBER = 1;
    public static final int HARDWARE_ENCODER_RECORDING_TARGET_FPS_FIELD_NUMBER = 216;
    public static final int LOCK_RESOLUTION_WHILE_RECORDING_FIELD_NUMBER = 207;
    /**
     * Created lazily under GET_PARSER and then shared by all callers. It is volatile so that a
     * thread which reads it as non-null also sees a fully constructed parser.
     */
    private static volatile Parser<DaenerysConfig> PARSER;
    public static final int RESOLUTION_MAX_PREVIEW_SIZE_FIELD_NUMBER = 210;
    public static final int RESOLUTION_MIN_PREVIEW_SIZE_FIELD_NUMBER = 212;
    public static final int RESOLUTION_PREVIEW_HEIGHT_FIELD_NUMBER = 209;
    public static final int RESOLUTION_PREVIEW_SIZE_CAN_CROP_FIELD_NUMBER = 211;
    public static final int RESOLUTION_PREVIEW_WIDTH_FIELD_NUMBER = 208;
    public static final int SOFTWARE_ENCODER_RECORDING_TARGET_FPS_FIELD_NUMBER = 215;
    public static final int TARGET_FPS_FIELD_NUMBER = 103;
    public static final int USE_HARDWARE_ENCODER_FIELD_NUMBER = 201;
    public static final int USE_LENS_FACING_FIELD_NUMBER = 102;
    public static final int VIDEO_BITRATE_KBPS_FIELD_NUMBER = 202;
    /**
     * Shared instance with every field at zero or false. New builders take it as their template,
     * every parseFrom starts from it, and GET_DEFAULT_INSTANCE returns it. It is declared before
     * the static block, so Java's textual order of static initialization guarantees it exists when
     * makeImmutable runs.
     */
    private static final DaenerysConfig DEFAULT_INSTANCE = new DaenerysConfig();
    /**
     * The six int fields with an enum getter hold the raw wire number, which may be one the enum
     * doesn't list. Those six are glsync test result, camera API version, lens facing, camera
     * mode, audio profile and audio codec. The remaining ints are plain numbers and the booleans
     * are flags. writeTo leaves out a plain int that is 0 and a boolean that is false.
     */
    private int audioBitrateKbps_;
    private int audioBytesPerSample_;
    private int audioChannelCount_;
    private int audioCodec_;
    private int audioProfile_;
    private int audioSampleRate_;
    private int cameraApiVersion_;
    private int cameraMode_;
    private boolean enableAdaptiveResolution_;
    private boolean enableFaceDetectAutoExposure_;
    private boolean enableRecordRawVideo_;
    private int faceDetectorMinFaceSize_;
    private int glsyncTestResult_;
    private int hardwareEncoderRecordingTargetFps_;
    private boolean lockResolutionWhileRecording_;
    private int resolutionMaxPreviewSize_;
    private int resolutionMinPreviewSize_;
    private int resolutionPreviewHeight_;
    private boolean resolutionPreviewSizeCanCrop_;
    private int resolutionPreviewWidth_;
    private int softwareEncoderRecordingTargetFps_;
    private int targetFps_;
    private boolean useHardwareEncoder_;
    private int useLensFacing_;
    private int videoBitrateKbps_;

    static {
        // Marks the shared default immutable before any caller can reach it. MAKE_IMMUTABLE below
        // has no per-field work because every field is a primitive.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Private, so instances come only from DEFAULT_INSTANCE, NEW_MUTABLE_INSTANCE and the parse
     * paths. Every field starts at zero or false.
     */
    private DaenerysConfig() {
    }

    /**
     * Single dispatch point the base class uses for every generic operation; arg0 and arg1 mean
     * different things in each case. The done flag is read only by the stream loop in
     * MERGE_FROM_STREAM.
     */
    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        boolean done = false;
        switch (methodToInvoke) {
            // The base class counts any non-null answer as initialized. This message has no
            // required fields, so every instance passes.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Merges field by field through the visitor. For ints the presence flag is value != 0,
            // and for booleans it is the value itself, so a zero or false in the other message
            // counts as absent. With the merge visitor, a targetFps_ of 30 merged with another
            // message's 0 stays 30, and merged with 60 becomes 60. A true flag therefore cannot be
            // turned back to false by merging. A new field needs its own line here, or merges will
            // ignore it.
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                DaenerysConfig daenerysConfig = (DaenerysConfig) arg1;
                this.glsyncTestResult_ = visitor.visitInt(this.glsyncTestResult_ != 0, this.glsyncTestResult_, daenerysConfig.glsyncTestResult_ != 0, daenerysConfig.glsyncTestResult_);
                this.enableRecordRawVideo_ = visitor.visitBoolean(this.enableRecordRawVideo_, this.enableRecordRawVideo_, daenerysConfig.enableRecordRawVideo_, daenerysConfig.enableRecordRawVideo_);
                this.cameraApiVersion_ = visitor.visitInt(this.cameraApiVersion_ != 0, this.cameraApiVersion_, daenerysConfig.cameraApiVersion_ != 0, daenerysConfig.cameraApiVersion_);
                this.useLensFacing_ = visitor.visitInt(this.useLensFacing_ != 0, this.useLensFacing_, daenerysConfig.useLensFacing_ != 0, daenerysConfig.useLensFacing_);
                this.targetFps_ = visitor.visitInt(this.targetFps_ != 0, this.targetFps_, daenerysConfig.targetFps_ != 0, daenerysConfig.targetFps_);
                this.enableAdaptiveResolution_ = visitor.visitBoolean(this.enableAdaptiveResolution_, this.enableAdaptiveResolution_, daenerysConfig.enableAdaptiveResolution_, daenerysConfig.enableAdaptiveResolution_);
                this.cameraMode_ = visitor.visitInt(this.cameraMode_ != 0, this.cameraMode_, daenerysConfig.cameraMode_ != 0, daenerysConfig.cameraMode_);
                this.enableFaceDetectAutoExposure_ = visitor.visitBoolean(this.enableFaceDetectAutoExposure_, this.enableFaceDetectAutoExposure_, daenerysConfig.enableFaceDetectAutoExposure_, daenerysConfig.enableFaceDetectAutoExposure_);
                this.useHardwareEncoder_ = visitor.visitBoolean(this.useHardwareEncoder_, this.useHardwareEncoder_, daenerysConfig.useHardwareEncoder_, daenerysConfig.useHardwareEncoder_);
                this.videoBitrateKbps_ = visitor.visitInt(this.videoBitrateKbps_ != 0, this.videoBitrateKbps_, daenerysConfig.videoBitrateKbps_ != 0, daenerysConfig.videoBitrateKbps_);
                this.audioSampleRate_ = visitor.visitInt(this.audioSampleRate_ != 0, this.audioSampleRate_, daenerysConfig.audioSampleRate_ != 0, daenerysConfig.audioSampleRate_);
                this.audioChannelCount_ = visitor.visitInt(this.audioChannelCount_ != 0, this.audioChannelCount_, daenerysConfig.audioChannelCount_ != 0, daenerysConfig.audioChannelCount_);
                this.audioBytesPerSample_ = visitor.visitInt(this.audioBytesPerSample_ != 0, this.audioBytesPerSample_, daenerysConfig.audioBytesPerSample_ != 0, daenerysConfig.audioBytesPerSample_);
                this.audioBitrateKbps_ = visitor.visitInt(this.audioBitrateKbps_ != 0, this.audioBitrateKbps_, daenerysConfig.audioBitrateKbps_ != 0, daenerysConfig.audioBitrateKbps_);
                this.lockResolutionWhileRecording_ = visitor.visitBoolean(this.lockResolutionWhileRecording_, this.lockResolutionWhileRecording_, daenerysConfig.lockResolutionWhileRecording_, daenerysConfig.lockResolutionWhileRecording_);
                this.resolutionPreviewWidth_ = visitor.visitInt(this.resolutionPreviewWidth_ != 0, this.resolutionPreviewWidth_, daenerysConfig.resolutionPreviewWidth_ != 0, daenerysConfig.resolutionPreviewWidth_);
                this.resolutionPreviewHeight_ = visitor.visitInt(this.resolutionPreviewHeight_ != 0, this.resolutionPreviewHeight_, daenerysConfig.resolutionPreviewHeight_ != 0, daenerysConfig.resolutionPreviewHeight_);
                this.resolutionMaxPreviewSize_ = visitor.visitInt(this.resolutionMaxPreviewSize_ != 0, this.resolutionMaxPreviewSize_, daenerysConfig.resolutionMaxPreviewSize_ != 0, daenerysConfig.resolutionMaxPreviewSize_);
                this.resolutionPreviewSizeCanCrop_ = visitor.visitBoolean(this.resolutionPreviewSizeCanCrop_, this.resolutionPreviewSizeCanCrop_, daenerysConfig.resolutionPreviewSizeCanCrop_, daenerysConfig.resolutionPreviewSizeCanCrop_);
                this.resolutionMinPreviewSize_ = visitor.visitInt(this.resolutionMinPreviewSize_ != 0, this.resolutionMinPreviewSize_, daenerysConfig.resolutionMinPreviewSize_ != 0, daenerysConfig.resolutionMinPreviewSize_);
                this.audioProfile_ = visitor.visitInt(this.audioProfile_ != 0, this.audioProfile_, daenerysConfig.audioProfile_ != 0, daenerysConfig.audioProfile_);
                this.audioCodec_ = visitor.visitInt(this.audioCodec_ != 0, this.audioCodec_, daenerysConfig.audioCodec_ != 0, daenerysConfig.audioCodec_);
                this.softwareEncoderRecordingTargetFps_ = visitor.visitInt(this.softwareEncoderRecordingTargetFps_ != 0, this.softwareEncoderRecordingTargetFps_, daenerysConfig.softwareEncoderRecordingTargetFps_ != 0, daenerysConfig.softwareEncoderRecordingTargetFps_);
                this.hardwareEncoderRecordingTargetFps_ = visitor.visitInt(this.hardwareEncoderRecordingTargetFps_ != 0, this.hardwareEncoderRecordingTargetFps_, daenerysConfig.hardwareEncoderRecordingTargetFps_ != 0, daenerysConfig.hardwareEncoderRecordingTargetFps_);
                this.faceDetectorMinFaceSize_ = visitor.visitInt(this.faceDetectorMinFaceSize_ != 0, this.faceDetectorMinFaceSize_, daenerysConfig.faceDetectorMinFaceSize_ != 0, daenerysConfig.faceDetectorMinFaceSize_);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                // The merge happens in place on the receiving message, which is returned.
                return this;
            // Reads tag and value pairs until tag 0 or until skipField returns false. A later
            // occurrence of a field overwrites an earlier one: if field 103 arrives first with 24
            // and then with 30, targetFps_ ends at 30. Fields that never appear keep the values
            // they had before the call.
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                while (!done) {
                    try {
                        // readTag returns 0 when the input is exhausted, and case 0 relies on that
                        // to stop the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                // readEnum keeps any number, listed or not. getGlsyncTestResult
                                // maps an unknown number to UNRECOGNIZED, but the raw value stays
                                // in the field and writeTo writes it back unchanged.
                                this.glsyncTestResult_ = input.readEnum();
                                break;
                            case 16:
                                // Tag 16 is field 2 (2*8 + 0). readBool treats any nonzero varint
                                // as true.
                                this.enableRecordRawVideo_ = input.readBool();
                                break;
                            case 808:
                                // 808 = 101*8 + 0. Tags above 127 take two bytes as varints, so
                                // every field from 101 up costs at least two tag bytes.
                                this.cameraApiVersion_ = input.readEnum();
                                break;
                            case 816:
                                this.useLensFacing_ = input.readEnum();
                                break;
                            // targetFps is read with input.readInt32, while videoBitrateKbps and the other
                            // plain int fields are read with input.readUInt32. The two recording fps fields
                            // and faceDetectorMinFaceSize belong to the same group as targetFps.
                            // writeTo (writeInt32 against writeUInt32) and getSerializedSize (computeInt32Size against computeUInt32Size) make the
                            // same split. Moving a field from one group to the other means
                            // changing its read, write and size calls together; otherwise its
                            // bytes no longer parse back to the same value.
                            case 824:
                                // A negative value written with writeInt32 is a ten-byte
                                // sign-extended varint, and readInt32 consumes all ten bytes. For
                                // example, targetFps_ = -1 arrives as two tag bytes followed by
                                // ten value bytes.
                                this.targetFps_ = input.readInt32();
                                break;
                            case 840:
                                // Tag 840 is field 105. Field 104 has no case, so its bytes go to
                                // skipField like any other unknown number.
                                this.enableAdaptiveResolution_ = input.readBool();
                                break;
                            case 848:
                                this.cameraMode_ = input.readEnum();
                                break;
                            case 856:
                                this.enableFaceDetectAutoExposure_ = input.readBool();
                                break;
                            // 1608 = 201*8. Field numbers 201 to 216 map to tags 1608 to 1728 in
                            // steps of 8.
                            case 1608:
                                this.useHardwareEncoder_ = input.readBool();
                                break;
                            case 1616:
                                // readUInt32 returns the unsigned 32-bit value's bits in a Java
                                // int. A value above 2^31-1 therefore comes back negative, and
                                // getVideoBitrateKbps returns that int as it is.
                                this.videoBitrateKbps_ = input.readUInt32();
                                break;
                            case 1624:
                                this.audioSampleRate_ = input.readUInt32();
                                break;
                            case 1632:
                                this.audioChannelCount_ = input.readUInt32();
                                break;
                            case 1640:
                                this.audioBytesPerSample_ = input.readUInt32();
                                break;
                            case 1648:
                                this.audioBitrateKbps_ = input.readUInt32();
                                break;
                            case 1656:
                                this.lockResolutionWhileRecording_ = input.readBool();
                                break;
                            case 1664:
                                this.resolutionPreviewWidth_ = input.readUInt32();
                                break;
                            case 1672:
                                this.resolutionPreviewHeight_ = input.readUInt32();
                                break;
                            case 1680:
                                this.resolutionMaxPreviewSize_ = input.readUInt32();
                                break;
                            case 1688:
                                // Field 211, the one boolean in the 208-212 block. It follows the
                                // same true-only write rule as the other flags.
                                this.resolutionPreviewSizeCanCrop_ = input.readBool();
                                break;
                            case 1696:
                                this.resolutionMinPreviewSize_ = input.readUInt32();
                                break;
                            case 1704:
                                // Fields 213 and 214 hold enum numbers read raw, the same way as
                                // fields 101, 102 and 106.
                                this.audioProfile_ = input.readEnum();
                                break;
                            case 1712:
                                this.audioCodec_ = input.readEnum();
                                break;
                            case 1720:
                                // Fields 215 and 216 are read with readInt32, like targetFps, so
                                // negative values survive the round trip but cost ten value bytes
                                // each.
                                this.softwareEncoderRecordingTargetFps_ = input.readInt32();
                                break;
                            case 1728:
                                this.hardwareEncoderRecordingTargetFps_ = input.readInt32();
                                break;
                            case 2400:
                                // 2400 = 300*8 is the largest tag here. It still fits a two-byte
                                // varint because it is below 16384.
                                this.faceDetectorMinFaceSize_ = input.readInt32();
                                break;
                            // Any tag without its own case goes to input.skipField. That includes a known
                            // field number arriving with another wire type, for example 809 for
                            // field 101. A true result keeps the loop going. A false result ends
                            // it just as tag 0 does, and the fields read up to that point stay
                            // set.
                            default:
                                if (input.skipField(tag)) {
                                    break;
                                } else {
                                    done = true;
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaching this message lets the caller recover the fields read before
                        // the failure. The RuntimeException wrapper carries the error out of
                        // dynamicMethod, which declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures are turned into the same
                        // InvalidProtocolBufferException type, so callers deal with one failure
                        // kind, again with the partially read message attached.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Merging from a stream ends by handing back the default instance
                return DEFAULT_INSTANCE;
            // A fresh mutable message with every field at zero or false. The base class uses it as
            // a blank target when it needs a new instance to fill.
            case NEW_MUTABLE_INSTANCE:
                return new DaenerysConfig();
            // The Builder constructor hands DEFAULT_INSTANCE to the base builder as its template.
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // Double-checked locking. The unsynchronized read skips the lock once PARSER is set.
            // The second check inside the lock stops two threads that both saw null from each
            // creating a parser.
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (DaenerysConfig.class) {
                        if (PARSER == null) {
                            // The parser creates each result starting from DEFAULT_INSTANCE and
                            // fills it through MERGE_FROM_STREAM.
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            // Nothing needs freezing, since every field is a primitive, so null is returned.
            case MAKE_IMMUTABLE:
                return null;
            // Any operation not handled above is rejected rather than ignored.
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns the stored number even when GLSyncTestResult has no constant for it. Use it together
     * with setGlsyncTestResultValue to carry such values through unchanged.
     */
    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getGlsyncTestResultValue() {
        return this.glsyncTestResult_;
    }

    /**
     * Maps the raw number through forNumber. A number with no constant yields UNRECOGNIZED instead
     * of null, so callers need no null check, but the original number is then available only from
     * getGlsyncTestResultValue.
     */
    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final GLSyncTestResult getGlsyncTestResult() {
        GLSyncTestResult forNumber = GLSyncTestResult.forNumber(this.glsyncTestResult_);
        return forNumber == null ? GLSyncTestResult.UNRECOGNIZED : forNumber;
    }

    /**
     * Accepts any int without checking it against the enum. writeTo later writes it unless it
     * equals kGLSyncNotTested's number.
     */
    private void setGlsyncTestResultValue(int value) {
        this.glsyncTestResult_ = value;
    }

    /**
     * A null argument raises NullPointerException and the field keeps its previous value.
     */
    private void setGlsyncTestResult(GLSyncTestResult result) {
        if (result != null) {
            this.glsyncTestResult_ = result.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Resets the field to 0, the same value a new instance starts with.
     */
    private void clearGlsyncTestResult() {
        this.glsyncTestResult_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final boolean getEnableRecordRawVideo() {
        return this.enableRecordRawVideo_;
    }

    /**
     * writeTo puts only true on the wire. False is left off, and a reader falls back to the
     * default false.
     */
    private void setEnableRecordRawVideo(boolean value) {
        this.enableRecordRawVideo_ = value;
    }

    private void clearEnableRecordRawVideo() {
        this.enableRecordRawVideo_ = false;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getCameraApiVersionValue() {
        return this.cameraApiVersion_;
    }

    /**
     * Same mapping as getGlsyncTestResult: a number CameraApiVersion doesn't define becomes
     * UNRECOGNIZED.
     */
    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final CameraApiVersion getCameraApiVersion() {
        CameraApiVersion forNumber = CameraApiVersion.forNumber(this.cameraApiVersion_);
        return forNumber == null ? CameraApiVersion.UNRECOGNIZED : forNumber;
    }

    private void setCameraApiVersionValue(int value) {
        this.cameraApiVersion_ = value;
    }

    /**
     * Stores the constant's number. A null argument throws before the field changes.
     */
    private void setCameraApiVersion(CameraApiVersion cameraApiVersion) {
        if (cameraApiVersion != null) {
            this.cameraApiVersion_ = cameraApiVersion.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearCameraApiVersion() {
        this.cameraApiVersion_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getUseLensFacingValue() {
        return this.useLensFacing_;
    }

    /**
     * A number LensFacing doesn't define becomes UNRECOGNIZED; getUseLensFacingValue still returns
     * the raw number.
     */
    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final LensFacing getUseLensFacing() {
        LensFacing forNumber = LensFacing.forNumber(this.useLensFacing_);
        return forNumber == null ? LensFacing.UNRECOGNIZED : forNumber;
    }

    private void setUseLensFacingValue(int value) {
        this.useLensFacing_ = value;
    }

    private void setUseLensFacing(LensFacing lensFacing) {
        if (lensFacing != null) {
            this.useLensFacing_ = lensFacing.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearUseLensFacing() {
        this.useLensFacing_ = 0;
    }

    /**
     * Read, written and sized as int32, so negative values are kept but encoded in ten bytes.
     */
    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getTargetFps() {
        return this.targetFps_;
    }

    /**
     * No range check is made here. Any int is stored, including 0 (which writeTo omits) and
     * negative numbers.
     */
    private void setTargetFps(int value) {
        this.targetFps_ = value;
    }

    private void clearTargetFps() {
        this.targetFps_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final boolean getEnableAdaptiveResolution() {
        return this.enableAdaptiveResolution_;
    }

    private void setEnableAdaptiveResolution(boolean value) {
        this.enableAdaptiveResolution_ = value;
    }

    private void clearEnableAdaptiveResolution() {
        this.enableAdaptiveResolution_ = false;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getCameraModeValue() {
        return this.cameraMode_;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final CameraMode getCameraMode() {
        // Unknown numbers become CameraMode.UNRECOGNIZED. writeTo skips the field only when it
        // equals kPictureMode's number.
        CameraMode forNumber = CameraMode.forNumber(this.cameraMode_);
        return forNumber == null ? CameraMode.UNRECOGNIZED : forNumber;
    }

    private void setCameraModeValue(int value) {
        this.cameraMode_ = value;
    }

    private void setCameraMode(CameraMode cameraMode) {
        if (cameraMode != null) {
            this.cameraMode_ = cameraMode.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearCameraMode() {
        this.cameraMode_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final boolean getEnableFaceDetectAutoExposure() {
        return this.enableFaceDetectAutoExposure_;
    }

    private void setEnableFaceDetectAutoExposure(boolean value) {
        this.enableFaceDetectAutoExposure_ = value;
    }

    private void clearEnableFaceDetectAutoExposure() {
        this.enableFaceDetectAutoExposure_ = false;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final boolean getUseHardwareEncoder() {
        return this.useHardwareEncoder_;
    }

    private void setUseHardwareEncoder(boolean value) {
        this.useHardwareEncoder_ = value;
    }

    private void clearUseHardwareEncoder() {
        this.useHardwareEncoder_ = false;
    }

    /**
     * Uses the unsigned 32-bit encoding. -1 goes on the wire as 0xFFFFFFFF in five value bytes and
     * reads back as -1.
     */
    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getVideoBitrateKbps() {
        return this.videoBitrateKbps_;
    }

    private void setVideoBitrateKbps(int value) {
        this.videoBitrateKbps_ = value;
    }

    private void clearVideoBitrateKbps() {
        this.videoBitrateKbps_ = 0;
    }

    /**
     * A plain number that this class does not check against any set of rates. A 0 is omitted on
     * write and reads back as 0.
     */
    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getAudioSampleRate() {
        return this.audioSampleRate_;
    }

    private void setAudioSampleRate(int value) {
        this.audioSampleRate_ = value;
    }

    private void clearAudioSampleRate() {
        this.audioSampleRate_ = 0;
    }

    /**
     * Stored as given. Nothing in this class ties it to audioBytesPerSample or audioSampleRate.
     */
    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getAudioChannelCount() {
        return this.audioChannelCount_;
    }

    private void setAudioChannelCount(int value) {
        this.audioChannelCount_ = value;
    }

    private void clearAudioChannelCount() {
        this.audioChannelCount_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getAudioBytesPerSample() {
        return this.audioBytesPerSample_;
    }

    private void setAudioBytesPerSample(int value) {
        this.audioBytesPerSample_ = value;
    }

    private void clearAudioBytesPerSample() {
        this.audioBytesPerSample_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getAudioBitrateKbps() {
        return this.audioBitrateKbps_;
    }

    private void setAudioBitrateKbps(int value) {
        this.audioBitrateKbps_ = value;
    }

    private void clearAudioBitrateKbps() {
        this.audioBitrateKbps_ = 0;
    }

    /**
     * The flag is written only when true, so clearing it and never setting it produce the same
     * bytes.
     */
    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final boolean getLockResolutionWhileRecording() {
        return this.lockResolutionWhileRecording_;
    }

    private void setLockResolutionWhileRecording(boolean value) {
        this.lockResolutionWhileRecording_ = value;
    }

    private void clearLockResolutionWhileRecording() {
        this.lockResolutionWhileRecording_ = false;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getResolutionPreviewWidth() {
        // Width and height are separate fields that this class neither pairs nor validates, so
        // setting only one leaves the other at 0.
        return this.resolutionPreviewWidth_;
    }

    private void setResolutionPreviewWidth(int value) {
        this.resolutionPreviewWidth_ = value;
    }

    private void clearResolutionPreviewWidth() {
        this.resolutionPreviewWidth_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getResolutionPreviewHeight() {
        return this.resolutionPreviewHeight_;
    }

    private void setResolutionPreviewHeight(int value) {
        this.resolutionPreviewHeight_ = value;
    }

    private void clearResolutionPreviewHeight() {
        this.resolutionPreviewHeight_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getResolutionMaxPreviewSize() {
        // Nothing here keeps the minimum at or below the maximum. Any ordering between the two has
        // to be enforced by the callers.
        return this.resolutionMaxPreviewSize_;
    }

    private void setResolutionMaxPreviewSize(int value) {
        this.resolutionMaxPreviewSize_ = value;
    }

    private void clearResolutionMaxPreviewSize() {
        this.resolutionMaxPreviewSize_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final boolean getResolutionPreviewSizeCanCrop() {
        return this.resolutionPreviewSizeCanCrop_;
    }

    private void setResolutionPreviewSizeCanCrop(boolean value) {
        this.resolutionPreviewSizeCanCrop_ = value;
    }

    private void clearResolutionPreviewSizeCanCrop() {
        this.resolutionPreviewSizeCanCrop_ = false;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getResolutionMinPreviewSize() {
        return this.resolutionMinPreviewSize_;
    }

    private void setResolutionMinPreviewSize(int value) {
        this.resolutionMinPreviewSize_ = value;
    }

    private void clearResolutionMinPreviewSize() {
        this.resolutionMinPreviewSize_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getAudioProfileValue() {
        return this.audioProfile_;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final AudioProfile getAudioProfile() {
        // Unknown numbers become AudioProfile.UNRECOGNIZED. writeTo skips the field only when it
        // equals kAacLow's number.
        AudioProfile forNumber = AudioProfile.forNumber(this.audioProfile_);
        return forNumber == null ? AudioProfile.UNRECOGNIZED : forNumber;
    }

    private void setAudioProfileValue(int value) {
        this.audioProfile_ = value;
    }

    private void setAudioProfile(AudioProfile audioProfile) {
        if (audioProfile != null) {
            this.audioProfile_ = audioProfile.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearAudioProfile() {
        this.audioProfile_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getAudioCodecValue() {
        return this.audioCodec_;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final AudioCodecType getAudioCodec() {
        // Unknown numbers become AudioCodecType.UNRECOGNIZED. writeTo skips the field only when it
        // equals kFdkAac's number.
        AudioCodecType forNumber = AudioCodecType.forNumber(this.audioCodec_);
        return forNumber == null ? AudioCodecType.UNRECOGNIZED : forNumber;
    }

    private void setAudioCodecValue(int value) {
        this.audioCodec_ = value;
    }

    private void setAudioCodec(AudioCodecType audioCodecType) {
        if (audioCodecType != null) {
            this.audioCodec_ = audioCodecType.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearAudioCodec() {
        this.audioCodec_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getSoftwareEncoderRecordingTargetFps() {
        // Independent of getTargetFps and of getHardwareEncoderRecordingTargetFps. This class does
        // not pick between them.
        return this.softwareEncoderRecordingTargetFps_;
    }

    private void setSoftwareEncoderRecordingTargetFps(int value) {
        this.softwareEncoderRecordingTargetFps_ = value;
    }

    private void clearSoftwareEncoderRecordingTargetFps() {
        this.softwareEncoderRecordingTargetFps_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getHardwareEncoderRecordingTargetFps() {
        return this.hardwareEncoderRecordingTargetFps_;
    }

    private void setHardwareEncoderRecordingTargetFps(int value) {
        this.hardwareEncoderRecordingTargetFps_ = value;
    }

    private void clearHardwareEncoderRecordingTargetFps() {
        this.hardwareEncoderRecordingTargetFps_ = 0;
    }

    @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
    public final int getFaceDetectorMinFaceSize() {
        // In the int32 group with the fps fields, so a negative size round-trips, encoded in ten
        // value bytes.
        return this.faceDetectorMinFaceSize_;
    }

    private void setFaceDetectorMinFaceSize(int value) {
        this.faceDetectorMinFaceSize_ = value;
    }

    private void clearFaceDetectorMinFaceSize() {
        this.faceDetectorMinFaceSize_ = 0;
    }

    /**
     * Writes fields in ascending field-number order, each only when it differs from its default: a
     * nonzero plain int, a true boolean, or, for an enum field, a number other than the named
     * constant's. The enum fields use writeInt32, which gives the same bytes as an enum write, so
     * readEnum reads them back. For example, with only targetFps_ = 30 set, the output is tag 824
     * in two bytes followed by 30 in one byte, three bytes in all. Every skip test must stay
     * identical to the one in getSerializedSize.
     */
    @Override // com.google.protobuf.MessageLite
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Compares against the constant's number rather than against 0, so the field is skipped
        // exactly when it holds that constant.
        if (this.glsyncTestResult_ != GLSyncTestResult.kGLSyncNotTested.getNumber()) {
            codedOutputStream.writeInt32(1, this.glsyncTestResult_);
        }
        if (this.enableRecordRawVideo_) {
            codedOutputStream.writeBool(2, this.enableRecordRawVideo_);
        }
        if (this.cameraApiVersion_ != CameraApiVersion.kAndroidCamera1.getNumber()) {
            codedOutputStream.writeInt32(101, this.cameraApiVersion_);
        }
        if (this.useLensFacing_ != LensFacing.kBack.getNumber()) {
            codedOutputStream.writeInt32(102, this.useLensFacing_);
        }
        // In the int32 group, a negative value passes the != 0 test and is written as a ten-byte
        // varint.
        if (this.targetFps_ != 0) {
            codedOutputStream.writeInt32(103, this.targetFps_);
        }
        if (this.enableAdaptiveResolution_) {
            codedOutputStream.writeBool(105, this.enableAdaptiveResolution_);
        }
        if (this.cameraMode_ != CameraMode.kPictureMode.getNumber()) {
            codedOutputStream.writeInt32(106, this.cameraMode_);
        }
        if (this.enableFaceDetectAutoExposure_) {
            codedOutputStream.writeBool(107, this.enableFaceDetectAutoExposure_);
        }
        if (this.useHardwareEncoder_) {
            codedOutputStream.writeBool(201, this.useHardwareEncoder_);
        }
        // writeUInt32 treats the int's bits as unsigned, so the value never takes more than five
        // bytes.
        if (this.videoBitrateKbps_ != 0) {
            codedOutputStream.writeUInt32(202, this.videoBitrateKbps_);
        }
        if (this.audioSampleRate_ != 0) {
            codedOutputStream.writeUInt32(203, this.audioSampleRate_);
        }
        if (this.audioChannelCount_ != 0) {
            codedOutputStream.writeUInt32(204, this.audioChannelCount_);
        }
        if (this.audioBytesPerSample_ != 0) {
            codedOutputStream.writeUInt32(205, this.audioBytesPerSample_);
        }
        if (this.audioBitrateKbps_ != 0) {
            codedOutputStream.writeUInt32(206, this.audioBitrateKbps_);
        }
        if (this.lockResolutionWhileRecording_) {
            codedOutputStream.writeBool(207, this.lockResolutionWhileRecording_);
        }
        if (this.resolutionPreviewWidth_ != 0) {
            codedOutputStream.writeUInt32(208, this.resolutionPreviewWidth_);
        }
        if (this.resolutionPreviewHeight_ != 0) {
            codedOutputStream.writeUInt32(209, this.resolutionPreviewHeight_);
        }
        if (this.resolutionMaxPreviewSize_ != 0) {
            codedOutputStream.writeUInt32(210, this.resolutionMaxPreviewSize_);
        }
        if (this.resolutionPreviewSizeCanCrop_) {
            codedOutputStream.writeBool(211, this.resolutionPreviewSizeCanCrop_);
        }
        if (this.resolutionMinPreviewSize_ != 0) {
            codedOutputStream.writeUInt32(212, this.resolutionMinPreviewSize_);
        }
        if (this.audioProfile_ != AudioProfile.kAacLow.getNumber()) {
            codedOutputStream.writeInt32(213, this.audioProfile_);
        }
        if (this.audioCodec_ != AudioCodecType.kFdkAac.getNumber()) {
            codedOutputStream.writeInt32(214, this.audioCodec_);
        }
        // The two recording fps fields and field 300 below use writeInt32, matching the readInt32
        // calls for their tags.
        if (this.softwareEncoderRecordingTargetFps_ != 0) {
            codedOutputStream.writeInt32(215, this.softwareEncoderRecordingTargetFps_);
        }
        if (this.hardwareEncoderRecordingTargetFps_ != 0) {
            codedOutputStream.writeInt32(216, this.hardwareEncoderRecordingTargetFps_);
        }
        if (this.faceDetectorMinFaceSize_ != 0) {
            codedOutputStream.writeInt32(300, this.faceDetectorMinFaceSize_);
        }
    }

    /**
     * The size is cached in memoizedSerializedSize, where -1 means not yet computed. The first
     * call sums the per-field sizes, and later calls return the cached number. Each test mirrors
     * writeTo, so the total equals the bytes writeTo produces for the same values. For example,
     * targetFps_ = 30 and useHardwareEncoder_ = true give 3 plus (2 tag bytes for 1608 + 1 value
     * byte), which is 6.
     */
    @Override // com.google.protobuf.MessageLite
    public final int getSerializedSize() {
        int memoizedSize = this.memoizedSerializedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int size = 0;
        if (this.glsyncTestResult_ != GLSyncTestResult.kGLSyncNotTested.getNumber()) {
            // size starts at 0 here, so this assignment is the same as adding. computeEnumSize
            // counts the same bytes as the writeInt32 call in writeTo.
            size = 0 + CodedOutputStream.computeEnumSize(1, this.glsyncTestResult_);
        }
        if (this.enableRecordRawVideo_) {
            size += CodedOutputStream.computeBoolSize(2, enableRecordRawVideo_);
        }
        if (this.cameraApiVersion_ != CameraApiVersion.kAndroidCamera1.getNumber()) {
            size += CodedOutputStream.computeEnumSize(101, this.cameraApiVersion_);
        }
        if (this.useLensFacing_ != LensFacing.kBack.getNumber()) {
            size += CodedOutputStream.computeEnumSize(102, this.useLensFacing_);
        }
        if (this.targetFps_ != 0) {
            // For example, targetFps_ = -1 adds 2 + 10 = 12, while -1 in videoBitrateKbps_ below
            // adds 2 + 5 = 7.
            size += CodedOutputStream.computeInt32Size(103, this.targetFps_);
        }
        if (this.enableAdaptiveResolution_) {
            size += CodedOutputStream.computeBoolSize(105, enableAdaptiveResolution_);
        }
        if (this.cameraMode_ != CameraMode.kPictureMode.getNumber()) {
            size += CodedOutputStream.computeEnumSize(106, this.cameraMode_);
        }
        if (this.enableFaceDetectAutoExposure_) {
            size += CodedOutputStream.computeBoolSize(107, enableFaceDetectAutoExposure_);
        }
        if (this.useHardwareEncoder_) {
            size += CodedOutputStream.computeBoolSize(201, useHardwareEncoder_);
        }
        if (this.videoBitrateKbps_ != 0) {
            // computeUInt32Size must stay paired with writeUInt32 in writeTo. Using
            // computeInt32Size here would give 12 instead of 7 for -1, and the cached size would
            // disagree with the bytes written.
            size += CodedOutputStream.computeUInt32Size(202, this.videoBitrateKbps_);
        }
        if (this.audioSampleRate_ != 0) {
            size += CodedOutputStream.computeUInt32Size(203, this.audioSampleRate_);
        }
        if (this.audioChannelCount_ != 0) {
            size += CodedOutputStream.computeUInt32Size(204, this.audioChannelCount_);
        }
        if (this.audioBytesPerSample_ != 0) {
            size += CodedOutputStream.computeUInt32Size(205, this.audioBytesPerSample_);
        }
        if (this.audioBitrateKbps_ != 0) {
            size += CodedOutputStream.computeUInt32Size(206, this.audioBitrateKbps_);
        }
        if (this.lockResolutionWhileRecording_) {
            size += CodedOutputStream.computeBoolSize(207, lockResolutionWhileRecording_);
        }
        if (this.resolutionPreviewWidth_ != 0) {
            size += CodedOutputStream.computeUInt32Size(208, this.resolutionPreviewWidth_);
        }
        if (this.resolutionPreviewHeight_ != 0) {
            size += CodedOutputStream.computeUInt32Size(209, this.resolutionPreviewHeight_);
        }
        if (this.resolutionMaxPreviewSize_ != 0) {
            size += CodedOutputStream.computeUInt32Size(210, this.resolutionMaxPreviewSize_);
        }
        if (this.resolutionPreviewSizeCanCrop_) {
            size += CodedOutputStream.computeBoolSize(211, resolutionPreviewSizeCanCrop_);
        }
        if (this.resolutionMinPreviewSize_ != 0) {
            size += CodedOutputStream.computeUInt32Size(212, this.resolutionMinPreviewSize_);
        }
        if (this.audioProfile_ != AudioProfile.kAacLow.getNumber()) {
            size += CodedOutputStream.computeEnumSize(213, this.audioProfile_);
        }
        if (this.audioCodec_ != AudioCodecType.kFdkAac.getNumber()) {
            size += CodedOutputStream.computeEnumSize(214, this.audioCodec_);
        }
        if (this.softwareEncoderRecordingTargetFps_ != 0) {
            size += CodedOutputStream.computeInt32Size(215, this.softwareEncoderRecordingTargetFps_);
        }
        if (this.hardwareEncoderRecordingTargetFps_ != 0) {
            size += CodedOutputStream.computeInt32Size(216, this.hardwareEncoderRecordingTargetFps_);
        }
        if (this.faceDetectorMinFaceSize_ != 0) {
            size += CodedOutputStream.computeInt32Size(300, this.faceDetectorMinFaceSize_);
        }
        // Stores the total so that later calls return at the cache check above.
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every parseFrom overload starts from DEFAULT_INSTANCE and returns a separate message. The
     * overloads that take an ExtensionRegistryLite pass it through unchanged.
     */
    public static DaenerysConfig parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static DaenerysConfig parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
    }

    public static DaenerysConfig parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static DaenerysConfig parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    /**
     * The whole array is parsed as one message. An empty array yields a message with every field
     * at its default, because the loop sees tag 0 immediately.
     */
    public static DaenerysConfig parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static DaenerysConfig parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    /**
     * Reads the stream to its end as a single message. To put several messages on one stream, use
     * parseDelimitedFrom.
     */
    public static DaenerysConfig parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static DaenerysConfig parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so messages can be written
     * back to back. Returns null if the stream is already at its end.
     */
    public static DaenerysConfig parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static DaenerysConfig parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    /**
     * Reads from an already positioned CodedInputStream up to its end or its current limit.
     */
    public static DaenerysConfig parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DaenerysConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Each call returns a new, separate builder whose template is the shared default.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the argument by merging it into a default builder. The merge ignores zero and false
     * values, and the default holds only those, so the result matches the argument field for
     * field.
     */
    public static Builder newBuilder(DaenerysConfig daenerysConfig) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(daenerysConfig);
    }

    public static DaenerysConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same lazily created parser that GET_PARSER hands out.
     */
    public static Parser<DaenerysConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Mutable front for building messages. Getters read the builder's current instance. Each
     * setter and clear calls copyOnWrite, delegates to the message's private method of the same
     * name, and returns this for chaining.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<DaenerysConfig, Builder> implements DaenerysConfigOrBuilder {
        /**
         * The base constructor receives DEFAULT_INSTANCE as the template for this builder.
         */
        private Builder() {
            super(DaenerysConfig.DEFAULT_INSTANCE);
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getGlsyncTestResultValue() {
            return this.instance.getGlsyncTestResultValue();
        }

        /**
         * copyOnWrite must run before the write. It detaches the builder from any message it has
         * already built, so that message keeps its values. Any int is accepted here, including
         * numbers the enum lacks.
         */
        public final Builder setGlsyncTestResultValue(int value) {
            copyOnWrite();
            this.instance.setGlsyncTestResultValue(value);
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final GLSyncTestResult getGlsyncTestResult() {
            return this.instance.getGlsyncTestResult();
        }

        /**
         * A null argument throws NullPointerException from the message's setter, and the field
         * keeps its old value.
         */
        public final Builder setGlsyncTestResult(GLSyncTestResult result) {
            copyOnWrite();
            this.instance.setGlsyncTestResult(result);
            return this;
        }

        /**
         * Puts the raw number back to 0, the value a new builder starts with.
         */
        public final Builder clearGlsyncTestResult() {
            copyOnWrite();
            this.instance.clearGlsyncTestResult();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final boolean getEnableRecordRawVideo() {
            return this.instance.getEnableRecordRawVideo();
        }

        /**
         * Setting false is stored like any value, but it produces the same bytes as never setting
         * the flag.
         */
        public final Builder setEnableRecordRawVideo(boolean value) {
            copyOnWrite();
            this.instance.setEnableRecordRawVideo(value);
            return this;
        }

        public final Builder clearEnableRecordRawVideo() {
            copyOnWrite();
            this.instance.clearEnableRecordRawVideo();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getCameraApiVersionValue() {
            return this.instance.getCameraApiVersionValue();
        }

        /**
         * Stores the number without validation; getCameraApiVersion on the result maps an unknown
         * number to UNRECOGNIZED.
         */
        public final Builder setCameraApiVersionValue(int value) {
            copyOnWrite();
            this.instance.setCameraApiVersionValue(value);
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final CameraApiVersion getCameraApiVersion() {
            return this.instance.getCameraApiVersion();
        }

        public final Builder setCameraApiVersion(CameraApiVersion cameraApiVersion) {
            copyOnWrite();
            this.instance.setCameraApiVersion(cameraApiVersion);
            return this;
        }

        public final Builder clearCameraApiVersion() {
            copyOnWrite();
            this.instance.clearCameraApiVersion();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getUseLensFacingValue() {
            return this.instance.getUseLensFacingValue();
        }

        /**
         * Lets callers pass a lens-facing number that LensFacing may not list. The number is
         * written and read back unchanged.
         */
        public final Builder setUseLensFacingValue(int value) {
            copyOnWrite();
            this.instance.setUseLensFacingValue(value);
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final LensFacing getUseLensFacing() {
            return this.instance.getUseLensFacing();
        }

        public final Builder setUseLensFacing(LensFacing lensFacing) {
            copyOnWrite();
            this.instance.setUseLensFacing(lensFacing);
            return this;
        }

        public final Builder clearUseLensFacing() {
            copyOnWrite();
            this.instance.clearUseLensFacing();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getTargetFps() {
            return this.instance.getTargetFps();
        }

        /**
         * Any int is stored. 0 behaves like clearTargetFps on the wire, and a negative value costs
         * ten value bytes.
         */
        public final Builder setTargetFps(int value) {
            copyOnWrite();
            this.instance.setTargetFps(value);
            return this;
        }

        public final Builder clearTargetFps() {
            copyOnWrite();
            this.instance.clearTargetFps();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final boolean getEnableAdaptiveResolution() {
            return this.instance.getEnableAdaptiveResolution();
        }

        /**
         * Only a true value reaches the wire.
         */
        public final Builder setEnableAdaptiveResolution(boolean value) {
            copyOnWrite();
            this.instance.setEnableAdaptiveResolution(value);
            return this;
        }

        public final Builder clearEnableAdaptiveResolution() {
            copyOnWrite();
            this.instance.clearEnableAdaptiveResolution();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getCameraModeValue() {
            return this.instance.getCameraModeValue();
        }

        public final Builder setCameraModeValue(int value) {
            copyOnWrite();
            this.instance.setCameraModeValue(value);
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final CameraMode getCameraMode() {
            return this.instance.getCameraMode();
        }

        /**
         * Null is rejected after copyOnWrite runs, which leaves the builder's fields as they were.
         */
        public final Builder setCameraMode(CameraMode cameraMode) {
            copyOnWrite();
            this.instance.setCameraMode(cameraMode);
            return this;
        }

        public final Builder clearCameraMode() {
            copyOnWrite();
            this.instance.clearCameraMode();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final boolean getEnableFaceDetectAutoExposure() {
            return this.instance.getEnableFaceDetectAutoExposure();
        }

        public final Builder setEnableFaceDetectAutoExposure(boolean value) {
            copyOnWrite();
            this.instance.setEnableFaceDetectAutoExposure(value);
            return this;
        }

        public final Builder clearEnableFaceDetectAutoExposure() {
            copyOnWrite();
            this.instance.clearEnableFaceDetectAutoExposure();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final boolean getUseHardwareEncoder() {
            return this.instance.getUseHardwareEncoder();
        }

        /**
         * The stored flag is independent of the recording fps fields below.
         */
        public final Builder setUseHardwareEncoder(boolean value) {
            copyOnWrite();
            this.instance.setUseHardwareEncoder(value);
            return this;
        }

        public final Builder clearUseHardwareEncoder() {
            copyOnWrite();
            this.instance.clearUseHardwareEncoder();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getVideoBitrateKbps() {
            return this.instance.getVideoBitrateKbps();
        }

        /**
         * A negative int is kept and sent as an unsigned 32-bit value in five value bytes.
         */
        public final Builder setVideoBitrateKbps(int value) {
            copyOnWrite();
            this.instance.setVideoBitrateKbps(value);
            return this;
        }

        public final Builder clearVideoBitrateKbps() {
            copyOnWrite();
            this.instance.clearVideoBitrateKbps();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getAudioSampleRate() {
            return this.instance.getAudioSampleRate();
        }

        /**
         * A 0 is equivalent to clearAudioSampleRate once serialized.
         */
        public final Builder setAudioSampleRate(int value) {
            copyOnWrite();
            this.instance.setAudioSampleRate(value);
            return this;
        }

        public final Builder clearAudioSampleRate() {
            copyOnWrite();
            this.instance.clearAudioSampleRate();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getAudioChannelCount() {
            return this.instance.getAudioChannelCount();
        }

        /**
         * Stored as given, with no cross-check against the bytes-per-sample field.
         */
        public final Builder setAudioChannelCount(int value) {
            copyOnWrite();
            this.instance.setAudioChannelCount(value);
            return this;
        }

        public final Builder clearAudioChannelCount() {
            copyOnWrite();
            this.instance.clearAudioChannelCount();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getAudioBytesPerSample() {
            return this.instance.getAudioBytesPerSample();
        }

        public final Builder setAudioBytesPerSample(int value) {
            copyOnWrite();
            this.instance.setAudioBytesPerSample(value);
            return this;
        }

        public final Builder clearAudioBytesPerSample() {
            copyOnWrite();
            this.instance.clearAudioBytesPerSample();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getAudioBitrateKbps() {
            return this.instance.getAudioBitrateKbps();
        }

        /**
         * Uses the same unsigned encoding as setVideoBitrateKbps.
         */
        public final Builder setAudioBitrateKbps(int value) {
            copyOnWrite();
            this.instance.setAudioBitrateKbps(value);
            return this;
        }

        public final Builder clearAudioBitrateKbps() {
            copyOnWrite();
            this.instance.clearAudioBitrateKbps();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final boolean getLockResolutionWhileRecording() {
            return this.instance.getLockResolutionWhileRecording();
        }

        /**
         * False and cleared give identical serialized bytes.
         */
        public final Builder setLockResolutionWhileRecording(boolean value) {
            copyOnWrite();
            this.instance.setLockResolutionWhileRecording(value);
            return this;
        }

        public final Builder clearLockResolutionWhileRecording() {
            copyOnWrite();
            this.instance.clearLockResolutionWhileRecording();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getResolutionPreviewWidth() {
            return this.instance.getResolutionPreviewWidth();
        }

        /**
         * Width alone. To change the preview size, also set the height.
         */
        public final Builder setResolutionPreviewWidth(int value) {
            copyOnWrite();
            this.instance.setResolutionPreviewWidth(value);
            return this;
        }

        public final Builder clearResolutionPreviewWidth() {
            copyOnWrite();
            this.instance.clearResolutionPreviewWidth();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getResolutionPreviewHeight() {
            return this.instance.getResolutionPreviewHeight();
        }

        public final Builder setResolutionPreviewHeight(int value) {
            copyOnWrite();
            this.instance.setResolutionPreviewHeight(value);
            return this;
        }

        public final Builder clearResolutionPreviewHeight() {
            copyOnWrite();
            this.instance.clearResolutionPreviewHeight();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getResolutionMaxPreviewSize() {
            return this.instance.getResolutionMaxPreviewSize();
        }

        /**
         * No comparison is made with the minimum preview size.
         */
        public final Builder setResolutionMaxPreviewSize(int value) {
            copyOnWrite();
            this.instance.setResolutionMaxPreviewSize(value);
            return this;
        }

        public final Builder clearResolutionMaxPreviewSize() {
            copyOnWrite();
            this.instance.clearResolutionMaxPreviewSize();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final boolean getResolutionPreviewSizeCanCrop() {
            return this.instance.getResolutionPreviewSizeCanCrop();
        }

        /**
         * Written only when true.
         */
        public final Builder setResolutionPreviewSizeCanCrop(boolean value) {
            copyOnWrite();
            this.instance.setResolutionPreviewSizeCanCrop(value);
            return this;
        }

        public final Builder clearResolutionPreviewSizeCanCrop() {
            copyOnWrite();
            this.instance.clearResolutionPreviewSizeCanCrop();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getResolutionMinPreviewSize() {
            return this.instance.getResolutionMinPreviewSize();
        }

        /**
         * No comparison is made with the maximum preview size.
         */
        public final Builder setResolutionMinPreviewSize(int value) {
            copyOnWrite();
            this.instance.setResolutionMinPreviewSize(value);
            return this;
        }

        public final Builder clearResolutionMinPreviewSize() {
            copyOnWrite();
            this.instance.clearResolutionMinPreviewSize();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getAudioProfileValue() {
            return this.instance.getAudioProfileValue();
        }

        /**
         * Raw number path. It bypasses the enum, so the stored number may have no AudioProfile
         * constant.
         */
        public final Builder setAudioProfileValue(int value) {
            copyOnWrite();
            this.instance.setAudioProfileValue(value);
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final AudioProfile getAudioProfile() {
            return this.instance.getAudioProfile();
        }

        public final Builder setAudioProfile(AudioProfile audioProfile) {
            copyOnWrite();
            this.instance.setAudioProfile(audioProfile);
            return this;
        }

        public final Builder clearAudioProfile() {
            copyOnWrite();
            this.instance.clearAudioProfile();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getAudioCodecValue() {
            return this.instance.getAudioCodecValue();
        }

        /**
         * Raw number path for the codec field. getAudioCodec maps an unknown number to
         * UNRECOGNIZED.
         */
        public final Builder setAudioCodecValue(int value) {
            copyOnWrite();
            this.instance.setAudioCodecValue(value);
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final AudioCodecType getAudioCodec() {
            return this.instance.getAudioCodec();
        }

        /**
         * Null throws NullPointerException; otherwise the constant's number is stored.
         */
        public final Builder setAudioCodec(AudioCodecType audioCodecType) {
            copyOnWrite();
            this.instance.setAudioCodec(audioCodecType);
            return this;
        }

        public final Builder clearAudioCodec() {
            copyOnWrite();
            this.instance.clearAudioCodec();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getSoftwareEncoderRecordingTargetFps() {
            return this.instance.getSoftwareEncoderRecordingTargetFps();
        }

        /**
         * In the int32 group, so a negative value is kept and written in ten value bytes.
         */
        public final Builder setSoftwareEncoderRecordingTargetFps(int value) {
            copyOnWrite();
            this.instance.setSoftwareEncoderRecordingTargetFps(value);
            return this;
        }

        public final Builder clearSoftwareEncoderRecordingTargetFps() {
            copyOnWrite();
            this.instance.clearSoftwareEncoderRecordingTargetFps();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getHardwareEncoderRecordingTargetFps() {
            return this.instance.getHardwareEncoderRecordingTargetFps();
        }

        /**
         * Same encoding rules as setSoftwareEncoderRecordingTargetFps and setTargetFps.
         */
        public final Builder setHardwareEncoderRecordingTargetFps(int value) {
            copyOnWrite();
            this.instance.setHardwareEncoderRecordingTargetFps(value);
            return this;
        }

        public final Builder clearHardwareEncoderRecordingTargetFps() {
            copyOnWrite();
            this.instance.clearHardwareEncoderRecordingTargetFps();
            return this;
        }

        @Override // com.kwai.camerasdk.models.DaenerysConfigOrBuilder
        public final int getFaceDetectorMinFaceSize() {
            return this.instance.getFaceDetectorMinFaceSize();
        }

        /**
         * Stored without a range check. 0 is omitted when written.
         */
        public final Builder setFaceDetectorMinFaceSize(int value) {
            copyOnWrite();
            this.instance.setFaceDetectorMinFaceSize(value);
            return this;
        }

        /**
         * Resets to 0, which writeTo omits, so the serialized message no longer carries field 300.
         */
        public final Builder clearFaceDetectorMinFaceSize() {
            copyOnWrite();
            this.instance.clearFaceDetectorMinFaceSize();
            return this;
        }
    }
}
