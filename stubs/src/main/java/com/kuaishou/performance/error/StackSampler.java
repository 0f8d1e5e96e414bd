// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// sampler that remembers which monitor features crashed a launch; none has here.
package com.kuaishou.performance.error;

import android.content.Context;

import java.util.List;

public class StackSampler {
    public StackSampler(Context context, PerformanceErrorCallback callback) {
    }

    public void collectCrashedFeature(int feature, List<Integer> crashedFeatures) {
    }

    public void reportCrashedFeatures(List<Integer> crashedFeatures) {
    }
}
