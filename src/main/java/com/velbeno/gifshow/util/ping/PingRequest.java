/*
 * Carries the hosts, packets per host, packet size and completion callback for one ping run,
 * copied from a Builder that defaults to 10 packets of 256 bytes.
 */
package com.velbeno.gifshow.util.ping;

import java.util.List;

public final class PingRequest {
  public static interface Callback {
    void onComplete(PingReport report);
  }

  List<String> hosts;
  int count;
  int packetSize;
  Callback callback;

  public PingRequest(Builder builder) {
    hosts = builder.hosts;
    count = builder.count;
    packetSize = builder.packetSize;
    callback = builder.callback;
  }

  public static final class Builder {
    public List<String> hosts;
    int count = 10;
    int packetSize = 256;
    public Callback callback;
  }
}
