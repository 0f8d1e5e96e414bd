// Stand-in for com.marswin89.marsdaemon.a_2 (scrambled name, as the code calls it) of the MarsDaemon
// library, which no registry serves: the daemon client. a_4 is its configuration; a() reads the name
// of the current process from /proc/self/cmdline through the reader b, which the caller closes.
package com.marswin89.marsdaemon;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class a_2 {
    public b a_4;
    public BufferedReader b;

    public a_2(b configurations) {
        this.a_4 = configurations;
    }

    public String a() {
        try {
            b = new BufferedReader(new FileReader("/proc/self/cmdline"));
            String line = b.readLine();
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
