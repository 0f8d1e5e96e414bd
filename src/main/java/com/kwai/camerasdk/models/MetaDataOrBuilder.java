/*
 * Read-only access to the four MetaData fields, implemented by both the message and its Builder so
 * that code can read either one.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MetaDataOrBuilder extends
        MessageLiteOrBuilder {

    long getTimeStampMs();

    long getExposureTimeUs();

    float getIsoGain();

    float getAnalogIsoGain();
}
