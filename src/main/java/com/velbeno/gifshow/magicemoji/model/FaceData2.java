/*
 * Public mutable fields with no logic: a face count, a float region, two integer rectangles, four
 * point arrays, a weight array and six float measures.
 */
package com.velbeno.gifshow.magicemoji.model;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public final class FaceData2 {
  public int faceCount;
  public RectF region;
  public Rect boundsA;
  public Rect boundsB;
  public PointF[] pointsI;
  public PointF[] pointsM;
  public float[] weights;
  public float angleG;
  public float scoreF;
  public float scaleH;
  public float centerX;
  public float centerY;
  public PointF[] pointsJ;
  public PointF[] points;
}
