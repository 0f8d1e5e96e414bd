// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// main-thread block monitor: a looper printer and a periodic check, neither of which records.
package com.kuaishou.performance.block;

import com.kuaishou.performance.block.check.BlockCheckTask;
import com.kuaishou.performance.block.looper.MessageLoggingHook;

public class BlockMonitor {
    public final MessageLoggingHook messageLoggingHook = new MessageLoggingHook();
    public final BlockCheckTask checkTask = new BlockCheckTask();
}
