/*
 * Holds one ping run's outcome: a result per host whose ping process could be started, plus
 * separate host and error lists.
 */
package com.velbeno.gifshow.util.ping;

import java.util.ArrayList;
import java.util.List;

public final class PingReport {
  public static final class PingResult {
    boolean success;
    String command;
    int received;
    int transmitted;
    List<String> lines = new ArrayList<>();
    String output;
  }

  public List<PingResult> hosts = new ArrayList<>();
  public List<Object> errors = new ArrayList<>();
  public List<PingResult> results = new ArrayList<>();
}
