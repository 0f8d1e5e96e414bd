// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): one
// trace event around a block: name, type (1 begin, 2 end), target and time.
package com.kuaishou.performance.block.systrace.data.model;

public class SystraceEvent {
    private final String name;
    private final int type;
    private final int target;
    private final long timestamp;

    public SystraceEvent(String name, int type, int target, long timestamp) {
        this.name = name;
        this.type = type;
        this.target = target;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getTarget() {
        return target;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
