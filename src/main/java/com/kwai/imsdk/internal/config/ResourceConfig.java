package com.kwai.imsdk.internal.config;

/**
 * The downloaded resource config: its version and, in mData, the rules as a second JSON document.
 */
public class ResourceConfig {
    public int version;
    public String mData;
}
