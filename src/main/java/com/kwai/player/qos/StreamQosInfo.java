package com.kwai.player.qos;

/**
 * QoS statistics of one played stream, as the player reports them.
 */
public class StreamQosInfo {

    public String videoComment;
}
