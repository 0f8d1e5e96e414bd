package com.kwai.camerasdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.av;

import java.util.List;

/**
 * Read accessors shared by FaceLandmark and its Builder, so either one can be passed.
 */
public interface FaceLandmarkOrBuilder extends av {
    ByteString getFlippedPointBytes();

    ByteString getPointBytes();

    Point getPoints(int i);

    int getPointsCount();

    List<Point> getPointsList();
}
