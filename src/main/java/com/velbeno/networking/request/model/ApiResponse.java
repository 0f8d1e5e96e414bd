package com.velbeno.networking.request.model;

/**
 * The answer type that the Retrofit services declare; it is a ResponseWrapper, which the callers
 * read.
 */
public class ApiResponse<T> extends ResponseWrapper<T> {
    public ApiResponse(T data, int code, String errorMessage, String url, long cacheDuration, long delay) {
        super(data, code, errorMessage, url, cacheDuration, delay);
    }
}
