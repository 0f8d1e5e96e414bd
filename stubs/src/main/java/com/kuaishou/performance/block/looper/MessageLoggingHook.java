// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// main looper's message printer; it notes nothing here.
package com.kuaishou.performance.block.looper;

import android.util.Printer;

public class MessageLoggingHook implements Printer {
    public boolean installed;

    @Override
    public void println(String x) {
    }
}
