package com.kwai.player.qos;

/**
 * QoS statistics of one played stream, as the player reports them.
 */
public class StreamQosInfo {

    public String videoComment;
    public String videoSourceInfo;
    /** Start-up costs in ms: to the first screen, and its steps. */
    public long firstScreenTotalCost;
    public long streamOpenCost;
    public long httpConnectCost;
    public long streamAnalyzeCost;
    public long decoderInitCost;
    public long firstPacketCost;
    public long decoderFirstFrameCost;
    public long firstFrameDecodeCost;
    public long firstFrameRenderCost;
}
