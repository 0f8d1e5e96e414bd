// Stand-in for com.viktorpih.VPCFiltersPlatform.android.CGPUImageFilter of the VPCFilters library
// (a native image filter engine), which no registry serves: the base of its filters. It draws
// nothing.
package com.viktorpih.VPCFiltersPlatform.android;

public class CGPUImageFilter {
}
