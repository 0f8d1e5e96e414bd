package com.velbeno.utility.concurrent;

import java.net.InetAddress;

/**
 * Measures how fast an address answers.
 */
public final class PingUtils {

    private PingUtils() {}

    /**
     * The mean time in milliseconds (at least 1) of the answered of count reachability probes of
     * the address, each given timeoutMs; 0 when none answered.
     */
    public static long ping(String ip, int count, long timeoutMs) {
        long total = 0;
        int answered = 0;
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            try {
                if (InetAddress.getByName(ip).isReachable((int) timeoutMs)) {
                    total += (System.nanoTime() - start) / 1000000L;
                    answered++;
                }
            } catch (Exception e) {
                // not answered
            }
        }
        return answered == 0 ? 0 : Math.max(1, total / answered);
    }
}
