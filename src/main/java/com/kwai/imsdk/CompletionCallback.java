/*
 * Completion callback with a bare success signal and a failure signal that carries no detail.
 */
package com.kwai.imsdk;

public interface CompletionCallback {
    void onSuccess();

    void onFailure();
}
