/*
 * Base for the HTTP resolvers: get sends the subclass's request asynchronously through OkHttp and
 * blocks until its callback reports or the timeout passes. The callback stores a parsed list or an
 * error, then sets done and notifies under this object's monitor. get then throws TimeoutException
 * if not done, throws ExecutionException wrapping any stored error, or returns the list.
 */
package com.velbeno.httpdns.future;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.velbeno.httpdns.HostEntry;
import com.velbeno.utility.concurrent.BaseFuture;

public abstract class ResolveFuture extends BaseFuture {
    private final OkHttpClient client;
    protected final String host;
    /**
     * Holds the value subclasses receive as ttl; their parsers use it as each entry's time to
     * live.
     */
    protected final long timeoutMs;
    private boolean done = false;
    private Throwable error = null;
    private List<HostEntry> result = null;

    protected abstract Request buildRequest();

    protected abstract List<HostEntry> parseResponse(String body);

    public ResolveFuture(OkHttpClient client, String host, long timeoutMs) {
        this.client = client;
        this.host = host;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return fetch(timeout, timeUnit);
    }

    private List<HostEntry> fetch(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        this.done = false;
        this.error = null;
        this.result = null;
        this.client.newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                // error and result are written before the synchronized block, so releasing the
                // monitor makes them visible to the caller once it reacquires it.
                ResolveFuture.this.error = e;
                synchronized (ResolveFuture.this) {
                    ResolveFuture.this.done = true;
                    ResolveFuture.this.notifyAll();
                }
            }

            @Override
            public final void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status closes the response and becomes an IOException, which the
                    // catch stores as the error; parse failures are stored the same way.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected HTTP status " + response.code());
                    }
                    ResolveFuture.this.result = ResolveFuture.this.parseResponse(new String(response.body().bytes(), "utf-8"));
                } catch (Throwable throwable) {
                    ResolveFuture.this.error = throwable;
                }
                synchronized (ResolveFuture.this) {
                    ResolveFuture.this.done = true;
                    ResolveFuture.this.notifyAll();
                }
            }
        });
        synchronized (this) {
            // an answer that came before this wait has already notified; a wakeup before the answer waits out the rest
            long deadline = System.currentTimeMillis() + timeUnit.toMillis(timeout);
            // Recomputing the remaining time absorbs early wakeups: with a 2000 ms timeout and a
            // wakeup at 500 ms, it waits again for about 1500 ms; a zero timeout skips waiting.
            for (long left = timeUnit.toMillis(timeout); !this.done && left > 0; left = deadline - System.currentTimeMillis()) {
                wait(left);
            }
        }
        if (!this.done) {
            throw new TimeoutException();
        }
        if (this.error != null) {
            throw new ExecutionException(this.error);
        }
        return this.result;
    }
}
