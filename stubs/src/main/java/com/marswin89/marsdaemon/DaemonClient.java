// Stand-in for com.marswin89.marsdaemon.DaemonClient of the MarsDaemon library, which no registry
// serves: the daemon client. getProcessName() reads the name of the current process from
// /proc/self/cmdline through mBufferedReader, which the caller (an inlined initDaemon) closes.
package com.marswin89.marsdaemon;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DaemonClient {
    public DaemonConfigurations mConfigurations;
    public BufferedReader mBufferedReader;

    public DaemonClient(DaemonConfigurations configurations) {
        this.mConfigurations = configurations;
    }

    public String getProcessName() {
        try {
            mBufferedReader = new BufferedReader(new FileReader("/proc/self/cmdline"));
            String line = mBufferedReader.readLine();
            if (line == null) {
                return "";
            }
            int end = line.indexOf('\0');
            return (end >= 0 ? line.substring(0, end) : line).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
