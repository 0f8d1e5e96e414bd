/*
 * Converts a Bundle of live-playback debug statistics into a plain object with public fields. The
 * static from method reads each value by a fixed string key, mostly equal to the field name, and
 * falls back to an empty string, zero or false when a key is missing, so every field of a returned
 * object holds a value. The private String constants are the key set; the public fields and the
 * keys must be kept in step by hand.
 */
package com.kwai.player.qos;

import android.os.Bundle;
import android.support.annotation.Keep;

@Keep
public class AppLiveQosDebugInfo {

    /**
     * Text fields; from sets each to an empty string when its key is absent or holds null, never
     * to null.
     */
    public String comment;
    public String videoDecoder;
    public String audioDecoder;
    public String vencDynamic;
    public String hostInfo;
    public String host;
    public String vencInit;
    public String aencInit;

    /**
     * Per-stream buffer lengths and delays, read as ints with default 0.
     */
    public int audioBufferTimeLength;
    public int videoBufferTimeLength;
    public int audioDelay;
    public int videoDelayRecv;
    public int videoDelayBefDec;
    public int videoDelayAftDec;
    public int videoDelayRender;

    /**
     * Filled from keys whose names differ from the fields: droppedDurationBefFirstScreen and
     * droppedDurationTotal.
     */
    public int firstScreenTimeDroppedDuration;
    public int totalDroppedDuration;

    public int audioBufferByteLength;
    public int videoBufferByteLength;

    /**
     * Data sizes are longs read with getLong, so a value stored in the Bundle as an int yields 0
     * rather than being widened.
     */
    public long audioTotalDataSize;
    public long videoTotalDataSize;
    public long totalDataSize;

    /**
     * Not read as a boolean: the Bundle carries an int and only the value 1 gives true.
     */
    public boolean isLiveManifest;

    /**
     * kflv-prefixed values, each an int with default 0.
     */
    public int kflvPlayingBitrate;
    public int kflvBandwidthCurrent;
    public int kflvBandwidthFragment;
    public int kflvCurrentBufferMs;
    public int kflvEstimateBufferMs;
    public int kflvPredictedBufferMs;
    public int kflvSpeedupThresholdMs;

    /**
     * Startup stage values for the first screen, each read as a long with default 0.
     */
    public long firstScreenTimeDnsAnalyze;
    public long firstScreenTimeHttpConnect;
    public long firstScreenTimePktReceive;
    public long firstScreenTimeTotal;
    public long firstScreenTimeWaitForPlay;
    public long firstScreenTimeInputOpen;
    public long firstScreenTimeStreamFind;
    public long firstScreenTimeCodecOpen;
    public long firstScreenTimePreDecode;
    public long firstScreenTimeDecode;
    public long firstScreenTimeRender;

    /**
     * Read with getLong alongside the first-screen stage values.
     */
    public long firstFrameReceived;

    /**
     * Block count is an int but blockDuration is a long; the three frame rates are floats.
     */
    public int blockCnt;
    public long blockDuration;
    public float videoReadFramesPerSecond;
    public float videoDecodeFramesPerSecond;
    public float videoDisplayFramesPerSecond;

    /**
     * Read as an int with default 0; the code gives no meaning to its values.
     */
    public int sourceDeviceType;

    /**
     * Bundle keys, one per public field; all but the two dropped-duration keys equal their field
     * name.
     */
    private static final String LiveQosDebugInfo_comment = "comment";
    private static final String LiveQosDebugInfo_videoDecoder = "videoDecoder";
    private static final String LiveQosDebugInfo_audioDecoder = "audioDecoder";
    private static final String LiveQosDebugInfo_vencDynamic = "vencDynamic";
    private static final String LiveQosDebugInfo_hostInfo = "hostInfo";
    private static final String LiveQosDebugInfo_host = "host";
    private static final String LiveQosDebugInfo_vencInit = "vencInit";
    private static final String LiveQosDebugInfo_aencInit = "aencInit";
    private static final String LiveQosDebugInfo_audioBufferTimeLength = "audioBufferTimeLength";
    private static final String LiveQosDebugInfo_videoBufferTimeLength = "videoBufferTimeLength";
    private static final String LiveQosDebugInfo_audioDelay = "audioDelay";
    private static final String LiveQosDebugInfo_videoDelayRecv = "videoDelayRecv";
    private static final String LiveQosDebugInfo_videoDelayBefDec = "videoDelayBefDec";
    private static final String LiveQosDebugInfo_videoDelayAftDec = "videoDelayAftDec";
    private static final String LiveQosDebugInfo_videoDelayRender = "videoDelayRender";

    /**
     * These two keys keep names that do not match their target fields.
     */
    private static final String LiveQosDebugInfo_droppedDurationBefFirstScreen = "droppedDurationBefFirstScreen";
    private static final String LiveQosDebugInfo_droppedDurationTotal = "droppedDurationTotal";

    private static final String LiveQosDebugInfo_audioBufferByteLength = "audioBufferByteLength";
    private static final String LiveQosDebugInfo_videoBufferByteLength = "videoBufferByteLength";

    private static final String LiveQosDebugInfo_audioTotalDataSize = "audioTotalDataSize";
    private static final String LiveQosDebugInfo_videoTotalDataSize = "videoTotalDataSize";
    private static final String LiveQosDebugInfo_totalDataSize = "totalDataSize";

    private static final String LiveQosDebugInfo_isLiveManifest = "isLiveManifest";

    private static final String LiveQosDebugInfo_kflvPlayingBitrate = "kflvPlayingBitrate";
    private static final String LiveQosDebugInfo_kflvBandwidthCurrent = "kflvBandwidthCurrent";
    private static final String LiveQosDebugInfo_kflvBandwidthFragment = "kflvBandwidthFragment";
    private static final String LiveQosDebugInfo_kflvCurrentBufferMs = "kflvCurrentBufferMs";
    private static final String LiveQosDebugInfo_kflvEstimateBufferMs = "kflvEstimateBufferMs";
    private static final String LiveQosDebugInfo_kflvPredictedBufferMs = "kflvPredictedBufferMs";
    private static final String LiveQosDebugInfo_kflvSpeedupThresholdMs = "kflvSpeedupThresholdMs";

    private static final String LiveQosDebugInfo_firstScreenTimeDnsAnalyze = "firstScreenTimeDnsAnalyze";
    private static final String LiveQosDebugInfo_firstScreenTimeHttpConnect = "firstScreenTimeHttpConnect";
    private static final String LiveQosDebugInfo_firstScreenTimePktReceive = "firstScreenTimePktReceive";
    private static final String LiveQosDebugInfo_firstScreenTimeTotal = "firstScreenTimeTotal";
    private static final String LiveQosDebugInfo_firstScreenTimeWaitForPlay = "firstScreenTimeWaitForPlay";
    private static final String LiveQosDebugInfo_firstScreenTimeInputOpen = "firstScreenTimeInputOpen";
    private static final String LiveQosDebugInfo_firstScreenTimeStreamFind = "firstScreenTimeStreamFind";
    private static final String LiveQosDebugInfo_firstScreenTimeCodecOpen = "firstScreenTimeCodecOpen";
    private static final String LiveQosDebugInfo_firstScreenTimePreDecode = "firstScreenTimePreDecode";
    private static final String LiveQosDebugInfo_firstScreenTimeDecode = "firstScreenTimeDecode";
    private static final String LiveQosDebugInfo_firstScreenTimeRender = "firstScreenTimeRender";
    private static final String LiveQosDebugInfo_firstFrameReceived = "firstFrameReceived";

    private static final String LiveQosDebugInfo_blockCnt = "blockCnt";
    private static final String LiveQosDebugInfo_blockDuration = "blockDuration";
    private static final String LiveQosDebugInfo_videoReadFramesPerSecond = "videoReadFramesPerSecond";
    private static final String LiveQosDebugInfo_videoDecodeFramesPerSecond = "videoDecodeFramesPerSecond";
    private static final String LiveQosDebugInfo_videoDisplayFramesPerSecond = "videoDisplayFramesPerSecond";

    private static final String LiveQosDebugInfo_sourceDeviceType = "sourceDeviceType";

    /**
     * Returns null for a null bundle, otherwise a new object filled field by field; nothing is
     * cached or shared between calls.
     */
    public static AppLiveQosDebugInfo from(Bundle bundle) {
        // Starts as null so a null bundle falls through to the return unchanged.
        AppLiveQosDebugInfo ret = null;
        if (bundle != null) {
            ret = new AppLiveQosDebugInfo();
            // getString with a default returns that default both for a missing key and for a key
            // mapped to null.
            ret.comment = bundle.getString(LiveQosDebugInfo_comment, "");
            ret.videoDecoder = bundle.getString(LiveQosDebugInfo_videoDecoder, "");
            ret.audioDecoder = bundle.getString(LiveQosDebugInfo_audioDecoder, "");
            ret.vencDynamic = bundle.getString(LiveQosDebugInfo_vencDynamic, "");
            ret.hostInfo = bundle.getString(LiveQosDebugInfo_hostInfo, "");
            ret.host = bundle.getString(LiveQosDebugInfo_host, "");
            ret.vencInit = bundle.getString(LiveQosDebugInfo_vencInit, "");
            ret.aencInit = bundle.getString(LiveQosDebugInfo_aencInit, "");
            // getInt returns the default 0 when the key is missing or holds a non-int value, so 0
            // cannot tell an absent stat from a real zero.
            ret.audioBufferTimeLength = bundle.getInt(LiveQosDebugInfo_audioBufferTimeLength, 0);
            ret.videoBufferTimeLength = bundle.getInt(LiveQosDebugInfo_videoBufferTimeLength, 0);
            ret.audioDelay = bundle.getInt(LiveQosDebugInfo_audioDelay, 0);
            ret.videoDelayRecv = bundle.getInt(LiveQosDebugInfo_videoDelayRecv, 0);
            ret.videoDelayBefDec = bundle.getInt(LiveQosDebugInfo_videoDelayBefDec, 0);
            ret.videoDelayAftDec = bundle.getInt(LiveQosDebugInfo_videoDelayAftDec, 0);
            ret.videoDelayRender = bundle.getInt(LiveQosDebugInfo_videoDelayRender, 0);
            // Example: a bundle with droppedDurationBefFirstScreen set to 120 gives
            // firstScreenTimeDroppedDuration 120; a key named firstScreenTimeDroppedDuration would
            // be ignored.
            ret.firstScreenTimeDroppedDuration = bundle.getInt(LiveQosDebugInfo_droppedDurationBefFirstScreen, 0);
            ret.totalDroppedDuration = bundle.getInt(LiveQosDebugInfo_droppedDurationTotal, 0);
            ret.audioBufferByteLength = bundle.getInt(LiveQosDebugInfo_audioBufferByteLength, 0);
            ret.videoBufferByteLength = bundle.getInt(LiveQosDebugInfo_videoBufferByteLength, 0);
            // Read with getLong, so these three must be put in the Bundle as longs.
            ret.audioTotalDataSize = bundle.getLong(LiveQosDebugInfo_audioTotalDataSize, 0);
            ret.videoTotalDataSize = bundle.getLong(LiveQosDebugInfo_videoTotalDataSize, 0);
            ret.totalDataSize = bundle.getLong(LiveQosDebugInfo_totalDataSize, 0);
            // Example: a stored 1 gives true; 0, 2 or a missing key give false.
            ret.isLiveManifest = bundle.getInt(LiveQosDebugInfo_isLiveManifest, 0) == 1;

            ret.kflvPlayingBitrate = bundle.getInt(LiveQosDebugInfo_kflvPlayingBitrate, 0);
            ret.kflvBandwidthCurrent = bundle.getInt(LiveQosDebugInfo_kflvBandwidthCurrent, 0);
            ret.kflvBandwidthFragment = bundle.getInt(LiveQosDebugInfo_kflvBandwidthFragment, 0);
            ret.kflvCurrentBufferMs = bundle.getInt(LiveQosDebugInfo_kflvCurrentBufferMs, 0);
            ret.kflvEstimateBufferMs = bundle.getInt(LiveQosDebugInfo_kflvEstimateBufferMs, 0);
            ret.kflvPredictedBufferMs = bundle.getInt(LiveQosDebugInfo_kflvPredictedBufferMs, 0);
            ret.kflvSpeedupThresholdMs = bundle.getInt(LiveQosDebugInfo_kflvSpeedupThresholdMs, 0);

            // All eleven first-screen stages and firstFrameReceived are read as longs; none is
            // computed from the others, so firstScreenTimeTotal is taken as given, not summed.
            ret.firstScreenTimeDnsAnalyze = bundle.getLong(LiveQosDebugInfo_firstScreenTimeDnsAnalyze, 0);
            ret.firstScreenTimeHttpConnect = bundle.getLong(LiveQosDebugInfo_firstScreenTimeHttpConnect, 0);
            ret.firstScreenTimePktReceive = bundle.getLong(LiveQosDebugInfo_firstScreenTimePktReceive, 0);
            ret.firstScreenTimeTotal = bundle.getLong(LiveQosDebugInfo_firstScreenTimeTotal, 0);
            ret.firstScreenTimeWaitForPlay = bundle.getLong(LiveQosDebugInfo_firstScreenTimeWaitForPlay, 0);
            ret.firstScreenTimeInputOpen = bundle.getLong(LiveQosDebugInfo_firstScreenTimeInputOpen, 0);
            ret.firstScreenTimeStreamFind = bundle.getLong(LiveQosDebugInfo_firstScreenTimeStreamFind, 0);
            ret.firstScreenTimeCodecOpen = bundle.getLong(LiveQosDebugInfo_firstScreenTimeCodecOpen, 0);
            ret.firstScreenTimePreDecode = bundle.getLong(LiveQosDebugInfo_firstScreenTimePreDecode, 0);
            ret.firstScreenTimeDecode = bundle.getLong(LiveQosDebugInfo_firstScreenTimeDecode, 0);
            ret.firstScreenTimeRender = bundle.getLong(LiveQosDebugInfo_firstScreenTimeRender, 0);
            ret.firstFrameReceived = bundle.getLong(LiveQosDebugInfo_firstFrameReceived, 0);

            ret.blockCnt = bundle.getInt(LiveQosDebugInfo_blockCnt, 0);
            // blockDuration uses getLong although blockCnt beside it uses getInt, matching the
            // declared field types.
            ret.blockDuration = bundle.getLong(LiveQosDebugInfo_blockDuration, 0);
            // getFloat with default 0 for the three frame-rate values.
            ret.videoReadFramesPerSecond = bundle.getFloat(LiveQosDebugInfo_videoReadFramesPerSecond, 0);
            ret.videoDecodeFramesPerSecond = bundle.getFloat(LiveQosDebugInfo_videoDecodeFramesPerSecond, 0);
            ret.videoDisplayFramesPerSecond = bundle.getFloat(LiveQosDebugInfo_videoDisplayFramesPerSecond, 0);

            ret.sourceDeviceType = bundle.getInt(LiveQosDebugInfo_sourceDeviceType, 0);
        }
        // Null only when bundle was null.
        return ret;
    }
}
