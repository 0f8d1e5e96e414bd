package com.velbeno.gifshow.util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks an NTP server for the time (SNTP, RFC 4330) and hands it to the callback; a request that
 * fails or times out calls nothing.
 */
public final class SntpClient {
  public static final ExecutorService executor = Executors.newSingleThreadExecutor();
  static final String HOST = "pool.ntp.org";
  private static final int PORT = 123;
  private static final int TIMEOUT_MS = 5000;
  /** Seconds from 1900 (NTP's epoch) to 1970. */
  private static final long OFFSET_1900_TO_1970 = 2208988800L;

  public interface Callback {
    void onTime(long ntpTime);
  }

  /**
   * Blocks for up to 5 s; the time passed on is the server's, corrected by half the round trip.
   */
  public void requestTime(Callback callback) {
    try (DatagramSocket socket = new DatagramSocket()) {
      socket.setSoTimeout(TIMEOUT_MS);
      byte[] buffer = new byte[48];
      // LI 0, version 3, mode 3 (client)
      buffer[0] = 0x1b;
      DatagramPacket request = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(HOST), PORT);
      long sent = System.currentTimeMillis();
      socket.send(request);
      DatagramPacket response = new DatagramPacket(buffer, buffer.length);
      socket.receive(response);
      long received = System.currentTimeMillis();
      long transmit = readTimestamp(buffer, 40);
      callback.onTime(transmit + (received - sent) / 2);
    } catch (Exception ignored) {
    }
  }

  private static long readTimestamp(byte[] buffer, int offset) {
    long seconds = 0;
    long fraction = 0;
    for (int i = 0; i < 4; i++) {
      seconds = (seconds << 8) | (buffer[offset + i] & 0xff);
      fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xff);
    }
    return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
  }
}
