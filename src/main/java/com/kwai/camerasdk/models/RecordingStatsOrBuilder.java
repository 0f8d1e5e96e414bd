/*
 * Declares the read accessors shared by the message and its builder, so code can read the nine
 * values from either one; the path is also available as UTF-8 bytes.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface RecordingStatsOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract float getAvgBitrate();

  public abstract float getAvgFps();

  public abstract long getDurationMs();

  public abstract int getHeight();

  public abstract float getMaxFps();

  public abstract float getMinFps();

  public abstract String getPath();

  public abstract ByteString getPathBytes();

  public abstract long getVideoEncodeFinishDelay();

  public abstract int getWidth();
}
