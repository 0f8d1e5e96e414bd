// Stand-in for com.viktorpih.VPCFiltersPlatform.android.CGPUImageFilterWrapper of the VPCFilters
// library, which no registry serves: puts one of its filters into a GPUImage filter chain. It keeps
// the filter; like the chain's other filters (see GPUImageFilter) it draws nothing.
package com.viktorpih.VPCFiltersPlatform.android;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class CGPUImageFilterWrapper extends GPUImageFilter {
    private final CGPUImageFilter filter;

    public CGPUImageFilterWrapper(CGPUImageFilter filter) {
        this.filter = filter;
    }

    public CGPUImageFilter filter() {
        return filter;
    }
}
