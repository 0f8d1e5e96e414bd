package com.kwai.camerasdk.models;

import com.google.protobuf.av;

/**
 * Read-only getters shared by MetaData and its Builder, so callers accept either.
 */
public interface MetaDataOrBuilder extends
        av {

    long getTimeStampMs();

    long getExposureTimeUs();

    float getIsoGain();

    float getAnalogIsoGain();
}
