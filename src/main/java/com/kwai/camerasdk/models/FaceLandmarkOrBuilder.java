/*
 * Read access shared by FaceLandmark and its Builder, covering the points and both byte fields.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface FaceLandmarkOrBuilder extends MessageLiteOrBuilder {
    ByteString getFlippedPointBytes();

    ByteString getPointBytes();

    Point getPoints(int i);

    int getPointsCount();

    List<Point> getPointsList();
}
