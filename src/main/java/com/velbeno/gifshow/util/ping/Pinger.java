/*
 * Runs the system ping command once for each host and turns its output into a PingReport. execute
 * pings the hosts one after another, blocking until each process's output streams end, and then
 * passes the report to the request's callback. A host whose process cannot be started is left out
 * of the results.
 */
package com.velbeno.gifshow.util.ping;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pinger {
  private static final String TAG = Pinger.class.getSimpleName();

  private Pinger() {
  }

  private static PingReport.PingResult ping(String host, int count, int packetSize)
      throws IOException {
    // This string is only a readable copy stored in the result; the process itself is started from
    // the argument array.
    String command = String.format(Locale.US, "ping -c %d -s %d %s", count, packetSize, host);

    // The host is passed as a single argument so it cannot add options of its own
    Process process = Runtime.getRuntime().exec(new String[] {
        "ping", "-c", String.valueOf(count), "-s", String.valueOf(packetSize), String.valueOf(host)
    });

    BufferedReader error = new BufferedReader(
        new InputStreamReader(process.getErrorStream()));
    BufferedReader input = new BufferedReader(
        new InputStreamReader(process.getInputStream()));

    PingReport.PingResult result = new PingReport.PingResult();
    result.command = command;

    String line;
    // Error lines are joined without separators; any error output skips stdout parsing, leaving
    // success false and the counts at zero.
    while ((line = error.readLine()) != null) {
      result.output = (result.output == null ? "" : result.output) + line;
    }

    if (TextUtils.isEmpty(result.output)) {
      while ((line = input.readLine()) != null) {
        // For a summary line such as "10 packets transmitted, 9 received, 10% packet loss",
        // transmitted is 10 and received is 9, so success is false.
        if (line.matches("(\\d+) packets transmitted, (\\d+) received[^\\n]*")) {
          int[] stat = parseStats(line);
          if (stat == null) {
            result.success = false;
            return result;
          }
          result.transmitted = stat[0];
          result.received = stat[1];
          result.success = stat[0] == stat[1];
        } else if (line.matches("\\d+ bytes from (\\d+\\.\\d+.\\d+.\\d+):.*")) {
          result.lines.add(line);
        }
      }
    }
    try {
      // An exception from destroy is printed instead of reaching the caller.
      process.destroy();
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    return result;
  }

  /**
   * Returns transmitted and received counts, or null for an empty line, no match, or numbers too
   * large for an int.
   */
  private static int[] parseStats(String line) {
    if (!TextUtils.isEmpty(line)) {
      Matcher m = Pattern.compile("(\\d+) packets transmitted, (\\d+) received[^\\n]*").matcher(line);
      if (m.find()) {
        try {
          return new int[] {
            Integer.valueOf(m.group(1)),
            Integer.valueOf(m.group(2))
          };
        } catch (NumberFormatException e) {
          // fail silently
        }
      }
    }
    return null;
  }

  /**
   * When hosts is null nothing runs and the callback is not called.
   */
  public static void execute(PingRequest request) {
    List<String> hosts = request.hosts;
    if (hosts != null) {
      PingReport report = new PingReport();
      for (String host : hosts) {
        try {
          PingReport.PingResult e = ping(host, request.count, request.packetSize);
          report.results.add(e);
        } catch (IOException e) {
          // A host whose ping process cannot be started is printed and left out of report.results,
          // and no error entry is added.
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
      }

      // The callback must be non-null. It is called once, with the report, after all hosts have
      // been tried.
      request.callback.onComplete(report);
    }
  }
}
