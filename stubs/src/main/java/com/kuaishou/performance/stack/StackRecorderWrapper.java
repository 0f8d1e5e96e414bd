// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// wrapper the monitors reach the stack recorder through.
package com.kuaishou.performance.stack;

public class StackRecorderWrapper {
    public final StackRecorder recorder;

    public StackRecorderWrapper(StackRecorder recorder) {
        this.recorder = recorder;
    }
}
