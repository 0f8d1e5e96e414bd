/*
 * Mutable record of one resolution: ResolveTask fills the network and local costs and lists, and
 * PingSelector fills the total cost and the merged selection.
 */
package com.velbeno.httpdns;

import java.util.ArrayList;
import java.util.List;

public final class ResolveResult {
    public String host;
    public int count;
    public long timestamp;
    public long networkCostMs;
    public List<HostEntry> networkResults = new ArrayList();
    public long localCostMs;
    public List<HostEntry> localResults = new ArrayList();
    public List<HostEntry> mergedResults = new ArrayList();
    public long totalCostMs;
    public String typeValue;
}
