package com.kwai.player.qos;

/**
 * The player's quality-of-service figures that KwaiPlayerDebugInfoView serializes for its snapshot.
 */
public class QosStats {
}
