// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// periodic block check on the main looper; it finds no block here.
package com.kuaishou.performance.block.check;

import android.os.Handler;
import android.os.Looper;

public class BlockCheckTask {
    public boolean started;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long intervalMs = 1000L;
    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
}
