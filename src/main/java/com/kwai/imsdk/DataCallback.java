/*
 * Callback that delivers a typed result on success or a bare failure signal.
 */
package com.kwai.imsdk;

public interface DataCallback<T> {
    void onSuccess(T data);

    void onFailure();
}
