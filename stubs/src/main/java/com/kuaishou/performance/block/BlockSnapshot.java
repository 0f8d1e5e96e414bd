// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): what a
// detected main-thread block holds: where, when, the sampled stacks and the trace events.
package com.kuaishou.performance.block;

import com.kuaishou.performance.block.check.BlockStack;
import com.kuaishou.performance.block.systrace.data.model.SystraceEvent;

import java.util.ArrayList;
import java.util.List;

public class BlockSnapshot {
    public String processName;
    public String threadName;
    public String deviceName;
    public long timestamp;
    public final List<BlockStack> stacks = new ArrayList<>();
    public final List<SystraceEvent> systraceEvents = new ArrayList<>();
}
