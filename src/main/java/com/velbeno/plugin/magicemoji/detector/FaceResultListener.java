/*
 * Callback that receives detected faces together with the frame bytes and its size.
 */
package com.velbeno.plugin.magicemoji.detector;

import com.velbeno.gifshow.magicemoji.model.FaceData2;

public interface FaceResultListener {
  void onFacesDetected(FaceData2[] earPoints,byte[] data,int w,int h);
}
