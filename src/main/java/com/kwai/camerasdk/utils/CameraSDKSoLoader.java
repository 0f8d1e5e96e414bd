/*
 * Loads native libraries through a replaceable Handler whose default calls System.loadLibrary.
 * loadNative loads a fixed sequence: the C++ runtime first, then it points BasePresenter at this
 * same handler, then the audio library, the face-detection libraries when supported, and the two
 * daenerys libraries last.
 */
package com.kwai.camerasdk.utils;

import com.kwai.camerasdk.videoCapture.cameras.camera2.vendor.CompatibleHelper;
import com.kwai.video.ksffmpegandroid.BasePresenter;

public class CameraSDKSoLoader {

  public static class DefaultHandler implements Handler{
    @Override
    public void loadLibrary(String libName) {
      System.loadLibrary(libName);
    }
  }
  private static final String TAG = "CameraSDKSoLoader";
  /**
   * Volatile so a handler installed on one thread is seen by loads on other threads.
   */
  private static volatile Handler sHandler = new DefaultHandler();

  public static void setHandler(Handler handler) {
    // A null argument is ignored, so sHandler is never null.
    if (handler != null) {
      sHandler = handler;
    }
  }

  public static void loadLibrary(String libName) {
    sHandler.loadLibrary(libName);
  }

  public static void loadNative() {
    loadLibrary("c++_shared");
    // Routes BasePresenter's own library loads through the current handler as well.
    BasePresenter.setLibraryLoader("", new BasePresenter.LibraryLoader() {
            @Override
            public final void loadLibrary(String libname) {
                CameraSDKSoLoader.loadLibrary(libname);
            }
        });
    loadLibrary("ksaudioprocesslib");
    if (CompatibleHelper.SUPPORT_FACE_DETECT) {
      loadLibrary("megface-new");
      loadLibrary("");
    }

    // Loaded after the libraries above, with the wrapper last.
    loadLibrary("daenerys");
    loadLibrary("daeneryswrapper");
  }


  public interface Handler {
    void loadLibrary(String libName);
  }
}
