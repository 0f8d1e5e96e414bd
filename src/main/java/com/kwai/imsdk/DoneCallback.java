/*
 * Single-method callback that signals finished work and carries no result.
 */
package com.kwai.imsdk;

public interface DoneCallback {
    void onDone();
}
