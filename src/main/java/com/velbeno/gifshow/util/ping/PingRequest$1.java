/*
 * Runnable that runs its stored ping request through Pinger.execute on whichever thread calls run.
 */
package com.velbeno.gifshow.util.ping;

public final class PingRequest$1 implements Runnable {
  final PingRequest request;

  public PingRequest$1(PingRequest pingRequest) {
    request = pingRequest;
  }

  @Override
  public final void run() {
    Pinger.execute(request);
  }
}
