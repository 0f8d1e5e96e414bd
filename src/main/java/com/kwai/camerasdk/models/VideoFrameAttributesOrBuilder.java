/*
 * Read-only accessors for a video frame's attribute message: enum fields come both as the enum and
 * as its raw int value, nested messages have has* presence tests, and the faces list offers count,
 * index and whole-list access.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface VideoFrameAttributesOrBuilder extends MessageLiteOrBuilder {
    ARKitData getArkitData();

    ColorSpace getColorSpace();

    int getColorSpaceValue();

    DisplayLayout getDisplayLayoutOverride();

    int getDisplayLayoutOverrideValue();

    FaceData getFaces(int i);

    int getFacesCount();

    List<FaceData> getFacesList();

    float getFov();

    boolean getFromFrontCamera();

    boolean getIsArFrame();

    boolean getIsCaptured();

    MetaData getMatadata();

    Transform getTransform();

    boolean hasArkitData();

    boolean hasMatadata();

    boolean hasTransform();
}
