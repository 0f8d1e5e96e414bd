// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// app's side of the block monitor.
package com.kuaishou.performance.config;

import com.kuaishou.performance.block.BlockSnapshot;

public abstract class BlockMonitorConfig {
    public abstract void onBlock(BlockSnapshot blockSnapshot);

    public abstract void onOverheadRatio(double value);

    public abstract long getMinBlockThresholdMs();

    public abstract long getBlockIntervalMs();

    public abstract void onHookError(Exception e);
}
