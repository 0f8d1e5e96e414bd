// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): a
// background monitor; start runs nothing here.
package com.kuaishou.performance.general;

public class GeneralMonitor {
    public void start() {
    }
}
