/*
 * Wraps a Retrofit Call so that each finished request becomes an ApiRequestStat and is handed to a
 * LogListener inside a StatPackage. Both execute and enqueue take a start time from
 * SystemClock.elapsedRealtime. A delivered response then goes to logResponse and a failure to
 * logError, and both end in logRecord, which fills the shared fields and calls the listener. The
 * success path reads timing tags that NetworkTimingInterceptor attaches to the request, so it
 * expects that interceptor in the client behind the delegate. Every other Call method forwards to
 * the delegate.
 */
package com.velbeno.httplog;

import android.os.SystemClock;

import com.kuaishou.client.log.stat.packages.nano.ClientStat.ApiRequestStat;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.networking.request.model.RetrofitException;
import com.velbeno.networking.utils.RequestUtils;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public final class LoggingCall<T> implements Call<T> {
    public final Call<T> delegate;
    public final LogListener listener;
    /**
     * Wall-clock creation time in milliseconds, reported as callCreatedTime; unlike the durations,
     * it comes from System.currentTimeMillis and not from elapsedRealtime.
     */
    private final long startTime;

    public interface LogListener {
        void onRecord(StatPackage record, boolean success);
    }

    public LoggingCall(Call<T> delegate, LogListener listener) {
        this.delegate = delegate;
        this.listener = listener;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Used by clone so the copy keeps the original call's creation time instead of the moment of
     * cloning.
     */
    private LoggingCall(Call<T> delegate, LogListener listener, long startTime) {
        this.delegate = delegate;
        this.listener = listener;
        this.startTime = startTime;
    }

    @Override
    public final void cancel() {
        this.delegate.cancel();
    }

    @Override
    public final boolean isExecuted() {
        return this.delegate.isExecuted();
    }

    @Override
    public final boolean isCanceled() {
        return this.delegate.isCanceled();
    }

    @Override
    public final Response<T> execute() throws IOException {
        long startTimeMs = SystemClock.elapsedRealtime();
        // Catching Exception and rethrowing it fits the throws IOException clause because only
        // IOException and unchecked exceptions can arrive here; Errors are neither caught nor
        // logged.
        try {
            Response<T> response = this.delegate.execute();
            logResponse(response, startTimeMs, SystemClock.elapsedRealtime());
            return response;
        } catch (Exception e) {
            logError(e, startTimeMs, SystemClock.elapsedRealtime());
            throw e;
        }
    }

    @Override
    public final void enqueue(final Callback<T> callback) {
        final long startTimeMs = SystemClock.elapsedRealtime();
        this.delegate.enqueue(new Callback<T>() {
            @Override
            public final void onResponse(Call<T> call, Response<T> response) {
                // The finish time is taken before the caller's callback runs, so its work is not
                // counted; in onFailure the callback runs first and its time is included in
                // totalCost.
                long finishRequestMsFinal = SystemClock.elapsedRealtime();
                LoggingCall.this.logResponse(response, startTimeMs, finishRequestMsFinal);
                callback.onResponse(call, response);
            }

            @Override
            public final void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(call, t);
                LoggingCall.this.logError(t, startTimeMs, SystemClock.elapsedRealtime());
            }
        });
    }

    @Override
    public final Call<T> clone() {
        return new LoggingCall<>(this.delegate.clone(), this.listener, this.startTime);
    }

    @Override
    public final Request request() {
        return this.delegate.request();
    }

    /**
     * Covers every response Retrofit delivers, including non-2xx codes, so a 404 is recorded here
     * with errorCode 0 and later marked unsuccessful. Each timing tag must be present on the raw
     * response's request; NetworkTimingInterceptor puts them on the request of the response it
     * returns.
     */
    private void logResponse(Response<T> response, long requestStartTime, long finishRequestMs) {
        okhttp3.Response rawResponse = response.raw();
        Request request = rawResponse.request();
        ApiRequestStat item = new ApiRequestStat();
        item.url = request.url().toString();
        item.host = request.url().host();
        item.httpCode = rawResponse.code();
        item.errorCode = 0;
        item.requestCost = ((Long) AppUtils.requireNonNull(RequestUtils.getTag(request, "request-time-cost"), "bug!")).longValue();
        item.dnsStart = ((Long) AppUtils.requireNonNull(RequestUtils.getTag(request, "dns-time-start"), "bug!")).longValue();
        item.dnsCost = ((Long) AppUtils.requireNonNull(RequestUtils.getTag(request, "dns-time-cost"), "bug!")).longValue();
        item.connectStart = ((Long) AppUtils.requireNonNull(RequestUtils.getTag(request, "connect-time-start"), "bug!")).longValue();
        item.connectCost = ((Long) AppUtils.requireNonNull(RequestUtils.getTag(request, "connect-time-cost"), "bug!")).longValue();
        item.requestStart = ((Long) AppUtils.requireNonNull(RequestUtils.getTag(request, "request-time-start"), "bug!")).longValue();
        item.responseStart = ((Long) AppUtils.requireNonNull(RequestUtils.getTag(request, "response-time-start"), "bug!")).longValue();
        // The size passed on is the raw body's declared content length, which can be -1 when
        // unknown.
        logRecord(request, requestStartTime, finishRequestMs, item, rawResponse.body().contentLength());
    }

    /**
     * The request comes from the delegate unless the error is a RetrofitException, whose own
     * request is used instead. httpCode and errorCode are read only from the cause, so an
     * HttpException thrown directly, not as a cause, gives httpCode 0.
     */
    private void logError(Throwable e, long requestStartTime, long finishRequestMs) {
        Log.w("NetworkLog", e.getMessage());
        // Canceled calls are not recorded
        boolean canceled = e instanceof IOException
                && ("Canceled".equals(e.getMessage())
                || (e instanceof RetrofitException
                && e.getCause() instanceof IOException
                && "Canceled".equals(e.getCause().getMessage())));
        // Only an IOException can count as canceled: either its message is exactly "Canceled", or
        // it is also a RetrofitException whose IOException cause has that message; a non-IO
        // exception with that message is still recorded.
        if (!canceled) {
            ApiRequestStat item = new ApiRequestStat();
            Request request = request();
            if (e instanceof RetrofitException) {
                request = ((RetrofitException) e).mRequest;
            }
            if (request != null) {
                item.url = request.url().toString();
                item.host = request.url().host();
            }
            if (e != null && e.getCause() instanceof HttpException) {
                item.httpCode = ((HttpException) e.getCause()).code();
            } else {
                item.httpCode = 0;
            }
            // The full stack trace becomes the message; the shorter toString form is used only
            // when that comes back empty.
            item.errorMessage = AppUtils.getStackTraceString(e);
            if (StringUtils.isEmpty((CharSequence) item.errorMessage)) {
                item.errorMessage = StringUtils.emptyIfNull(e.toString());
            }
            if (e != null && e.getCause() instanceof KwaiException) {
                item.errorCode = ((KwaiException) e.getCause()).mErrorCode;
            }
            // Failures report a response size of 0.
            logRecord(request, requestStartTime, finishRequestMs, item, 0L);
        }
    }

    /**
     * responseStartTime is the finish time from execute or enqueue and requestStartTime the start
     * time from there; both are elapsedRealtime values, so start 10000 and finish 10250 give
     * totalCost 250.
     */
    private void logRecord(Request request, long requestStartTime, long responseStartTime, ApiRequestStat item, long responseContentLength) {
        Integer retryIndex = (Integer) RequestUtils.getTag(request, "op_retries");
        if (retryIndex != null) {
            retryIndex.intValue();
        }
        item.ip = "";
        item.keepAlive = true;
        try {
            item.requestSize = request.body().contentLength();
        } catch (Exception e) {
            // request size stays unset when the body is missing or unreadable
        }
        // Time from the interceptor's response-time-start tag to the finish: tag 10200 and finish
        // 10250 give 50. A responseStart that is not positive, as when it is never assigned on the
        // failure path, gives 0.
        item.responseCost = item.responseStart > 0 ? responseStartTime - item.responseStart : 0L;
        item.responseSize = responseContentLength;
        item.waitingResponseCost = 0L;
        item.totalCost = responseStartTime - requestStartTime;
        item.proxyUsed = false;
        if (request != null) {
            // Missing headers become empty strings, so these fields are never null.
            item.requestId = StringUtils.emptyIfNull(request.header("X-REQUESTID"));
            item.logId = StringUtils.emptyIfNull(request.header("X-KSLOGID"));
        }
        item.callCreatedTime = this.startTime;
        StatPackage log = new StatPackage();
        log.apiRequestStat = item;
        // Success means exactly HTTP 200; a 204 counts as unsuccessful, as does any failure
        // without an HttpException cause, since its httpCode is 0.
        this.listener.onRecord(log, item.httpCode == 200);
    }
}
