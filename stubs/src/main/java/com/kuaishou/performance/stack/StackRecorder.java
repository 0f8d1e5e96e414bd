// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// stack recorder; it records nothing here.
package com.kuaishou.performance.stack;

public class StackRecorder {
}
