/*
 * Reports integer progress and completion; sign-in stores it as IMClient's connection listener.
 */
package com.kwai.imsdk;

public interface ProgressCallback {
    void onFinish();

    void onProgress(int progress);
}
