package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.util.Uploader;

/**
 * Where the IM's media go: the upload host (none until the app sets it) and the test-server switch.
 */
public final class ImEnvironment {
    private static final ImEnvironment INSTANCE = new ImEnvironment();

    public String uploadHost;
    public boolean testEnvironment;
    private final Uploader.UploadConfig uploadConfig = new Uploader.UploadConfig();

    public static ImEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isTestEnvironment() {
        return testEnvironment;
    }

    public Uploader.UploadConfig getUploadConfig() {
        return uploadConfig;
    }
}
