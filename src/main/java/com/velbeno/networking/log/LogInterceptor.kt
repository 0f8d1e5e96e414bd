/*
 * Records one RequestLog per intercepted call and hands it to the listener. intercept runs the
 * rest of the chain and fills the status, sizes and X-KSLOGID header from the response. On failure
 * it records a zero status and the thrown error instead. resolveTimeouts then adds timeouts, and
 * populateRequestLog adds request details and notifies the listener, so it must run last in both
 * paths. A response passes through unchanged, and an error is rethrown as is.
 */
package com.velbeno.networking.log

import com.velbeno.networking.request.tag.LogRatioTag
import com.velbeno.networking.utils.getTagValue
import com.velbeno.networking.utils.getTypedTag
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class LogInterceptor(private val listener: RequestLogListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Keyed by the call's hash code, the same value TimingListener stores as CallLog.callID,
        // so the two records of one call can be matched.
        val callId = chain.call().hashCode()
        val oldRequest = chain.request()
        try {
            val response = chain.proceed(oldRequest)
            // This is the request attached to the response, which can differ from oldRequest if
            // later chain steps rewrote it; the failure path only has oldRequest.
            val request = response.request()

            val requestLog = RequestLog(callId)
            requestLog.statusCode = response.code()
            // OkHttp reports -1 when the body length is unknown, so responseSize can be -1; 0
            // means there was no body object.
            requestLog.responseSize = response.body()?.contentLength() ?: 0
            requestLog.ksLogID = response.header("X-KSLOGID")
            val timeoutBean = resolveTimeouts(request, chain)
            requestLog.connectTimeout = timeoutBean.connectTimeout
            requestLog.writeTimeout = timeoutBean.writeTimeout
            requestLog.readTimeout = timeoutBean.readTimeout

            populateRequestLog(request, requestLog)
            return response
        } catch (e: Throwable) {
            val requestLog = RequestLog(callId)
            // 0 marks a call that produced no HTTP response.
            requestLog.statusCode = 0
            requestLog.throwable = e

            val timeoutBean = resolveTimeouts(oldRequest, chain)
            requestLog.connectTimeout = timeoutBean.connectTimeout
            requestLog.writeTimeout = timeoutBean.writeTimeout
            requestLog.readTimeout = timeoutBean.readTimeout

            populateRequestLog(oldRequest, requestLog)
            throw e
        }
    }

    private fun populateRequestLog(request: Request, requestLog: RequestLog) {
        requestLog.url = request.url().toString()
        requestLog.host = request.url().host()
        requestLog.requestID = request.header("X-REQUESTID")
        requestLog.requestSize = request.body()?.contentLength() ?: 0
        requestLog.sslFactoryName = request.getTagValue("SSLFactoryName")
        // Missing tags fall back to 0 retries and a logRatio of -1, matching the RequestLog
        // defaults.
        requestLog.retryTimes = request.getTagValue("op_retries") ?: 0
        requestLog.logRatio = request.getTypedTag(LogRatioTag::class.java)?.ratio() ?: -1f
        listener.onRequestLog(requestLog)
    }

    data class RequestLog(
            val callID: Int,
            var url: String = "",
            var host: String = "",
            var ksLogID: String? = null,
            var requestID: String? = null,
            var statusCode: Int = 0,
            var throwable: Throwable? = null,
            var sslFactoryName: String? = null,
            var requestSize: Long = 0,
            var responseSize: Long = 0,
            var retryTimes: Int = 0,
            var logRatio: Float = -1f,
            var connectTimeout: Int = 0,
            var writeTimeout: Int = 0,
            var readTimeout: Int = 0
    )

    interface RequestLogListener {
        fun onRequestLog(requestLog: RequestLog)
    }

    data class TimeoutBean(
            var connectTimeout: Int = 0,
            var writeTimeout: Int = 0,
            var readTimeout: Int = 0)

    companion object {
        // Timeouts set as request tags take precedence over the chain's timeouts.
        private fun resolveTimeouts(request: Request, chain: Interceptor.Chain): TimeoutBean {
            val timeouts = TimeoutBean()
            // Example: a DTReadTimeout tag of 5000 gives readTimeout 5000, while the connect and
            // write timeouts still come from the chain.
            timeouts.connectTimeout = request.getTagValue("DTConnectTimeout") ?: chain.connectTimeoutMillis()
            timeouts.writeTimeout = request.getTagValue("DTWriteTimeout") ?: chain.writeTimeoutMillis()
            timeouts.readTimeout = request.getTagValue("DTReadTimeout") ?: chain.readTimeoutMillis()
            return timeouts
        }
    }
}
