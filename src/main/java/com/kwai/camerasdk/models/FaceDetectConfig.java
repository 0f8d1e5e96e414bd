/*
 * Keeps one face-detect mode. getDefaultInstance starts from fast tracking, and toBuilder copies
 * the mode into a builder whose build makes a new config, leaving the old one unchanged.
 */
package com.kwai.camerasdk.models;

/**
 * The face detector's settings, immutable; change one through toBuilder().
 */
public final class FaceDetectConfig {
    private final FaceDetectMode mode;

    private FaceDetectConfig(FaceDetectMode mode) {
        this.mode = mode;
    }

    public static FaceDetectConfig getDefaultInstance() {
        return new FaceDetectConfig(FaceDetectMode.kTrackingFast);
    }

    public FaceDetectMode getMode() {
        return mode;
    }

    public Builder toBuilder() {
        return new Builder(mode);
    }

    public static final class Builder {
        private FaceDetectMode mode;

        /**
         * Package-private, so code outside the package can only get a builder through toBuilder.
         */
        Builder(FaceDetectMode mode) {
            this.mode = mode;
        }

        public Builder setMode(FaceDetectMode mode) {
            this.mode = mode;
            return this;
        }

        public FaceDetectConfig build() {
            return new FaceDetectConfig(mode);
        }
    }
}
