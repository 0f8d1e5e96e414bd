// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): one
// sampled stack of a block and the time it was taken.
package com.kuaishou.performance.block.check;

public class BlockStack {
    public StackTraceElement[] frames;
    public long label;
}
