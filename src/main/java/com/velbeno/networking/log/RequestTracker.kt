/*
 * Merges RequestLog records from LogInterceptor and CallLog timings from TimingListener into one
 * PublishSubject stream, so subscribers receive both types interleaved and must check each item's
 * type.
 */
package com.velbeno.networking.log

import io.reactivex.subjects.PublishSubject
import okhttp3.Call
import okhttp3.EventListener

class RequestTracker : TimingListener.CallLogListener, LogInterceptor.RequestLogListener {
    private val requestLogInterceptor by lazy { LogInterceptor(this) }
    private val eventListenerFactory by lazy { Factory() }
    private val subject: PublishSubject<Any> = PublishSubject.create()

    override fun onRequestLog(requestLog: LogInterceptor.RequestLog) {
        subject.onNext(requestLog)
    }

    override fun onCallLog(callLog: TimingListener.CallLog) {
        subject.onNext(callLog)
    }

    inner class Factory : EventListener.Factory {
        override fun create(call: Call): EventListener {
            // Each call gets a new TimingListener, because its CallLog holds that call's state.
            return TimingListener(this@RequestTracker)
        }
    }
}
