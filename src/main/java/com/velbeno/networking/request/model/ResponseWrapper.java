package com.velbeno.networking.request.model;

/**
 * One answer of the API server: the model the call asked for (data), the server's result code
 * (1 is success), its error message, and for account restrictions the url and phone the server
 * names. cacheDuration and delay ask the client to wait before it repeats the call; rawResponse is
 * the HTTP response the answer came in.
 */
public class ResponseWrapper<T> {
    public T data;

    public int code;

    public String errorMessage;

    public String url;

    public String phone;

    public long cacheDuration;

    public long delay;

    public transient okhttp3.Response rawResponse;

    public ResponseWrapper(T data, int code, String errorMessage, String url, long cacheDuration, long delay) {
        this.data = data;
        this.code = code;
        this.errorMessage = errorMessage;
        this.url = url;
        this.cacheDuration = cacheDuration;
        this.delay = delay;
    }
}
