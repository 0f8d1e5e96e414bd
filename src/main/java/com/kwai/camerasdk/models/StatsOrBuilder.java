/*
 * Declares the read-only getters that Stats and its Builder share, so code that only reads session
 * records and camera action strings can accept either.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface StatsOrBuilder extends
        MessageLiteOrBuilder {

    List<SessionStats> getSessionsList();
    SessionStats getSessions(int index);
    int getSessionsCount();

    List<String>
    getCameraActionsList();
    int getCameraActionsCount();
    String getCameraActions(int index);
    ByteString
    getCameraActionsBytes(int index);
}
