package com.kwai.kscnnrenderlib;

/**
 * Types shared by the CNN models' results.
 */
public class YCNNComm {

  /** One key point: its position and whether the model found it (1) or not (0). */
  public static class KSPtInfo {
    public float xPos;
    public float yPos;
    public float zPos;
    public int valid;
  }
}
