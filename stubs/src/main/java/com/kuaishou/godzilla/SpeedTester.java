// Stand-in for com.kuaishou.godzilla.SpeedTester of the maker's native speed-test library
// (godzilla), which no registry serves. Instead of the native engine it probes each host in turn
// on a background thread with the generator's requests and reports the hosts that answered
// (HTTP 200), fastest first.
package com.kuaishou.godzilla;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpeedTester {

    public interface LibraryLoader {
        void loadLibrary(String name);
    }

    public interface TestCallback {
        void onTestFinished(boolean success, String apiType, List<SpeedTestResult> results);
    }

    public static class HostArgs {
        public final String mApiType;
        public final boolean mIsHttps;
        public final List<String> mHosts;
        public final long mGoodIdcThresholdMs;
        public final long mTimeoutMs;

        public HostArgs(String apiType, boolean isHttps, List<String> hosts, long goodIdcThresholdMs,
                long timeoutMs) {
            mApiType = apiType;
            mIsHttps = isHttps;
            mHosts = hosts;
            mGoodIdcThresholdMs = goodIdcThresholdMs;
            mTimeoutMs = timeoutMs;
        }
    }

    public static class SpeedTestResult {
        public String mHost;
        public long mStart;
        public long mEnd;
        public int mResponseCode;
        public int mTspCode;
        public String mException;
    }

    /** The native engine is not loaded; the loader is kept for nothing else. */
    public static void initialize(LibraryLoader loader) {
    }

    private final SpeedTestRequestGenerator mGenerator;

    public SpeedTester(SpeedTestRequestGenerator generator) {
        mGenerator = generator;
    }

    public void testSpeed(final HostArgs args, final TestCallback callback) {
        new Thread("speed-test-" + args.mApiType) {
            @Override
            public void run() {
                List<SpeedTestResult> results = new ArrayList<>();
                for (String host : args.mHosts) {
                    SpeedTestResult result = new SpeedTestResult();
                    result.mHost = host;
                    result.mStart = System.currentTimeMillis();
                    SpeedTestRequest.SpeedTestRequestResult answer =
                            mGenerator.createTestRequest(host, args.mApiType, args.mIsHttps).request();
                    result.mEnd = System.currentTimeMillis();
                    result.mResponseCode = answer.responseCode;
                    result.mTspCode = answer.tspCode;
                    result.mException = answer.exception;
                    if (answer.responseCode == 200 && result.mEnd - result.mStart <= args.mTimeoutMs) {
                        results.add(result);
                    }
                }
                Collections.sort(results, new Comparator<SpeedTestResult>() {
                    @Override
                    public int compare(SpeedTestResult a, SpeedTestResult b) {
                        return Long.compare(a.mEnd - a.mStart, b.mEnd - b.mStart);
                    }
                });
                callback.onTestFinished(!results.isEmpty(), args.mApiType, results);
            }
        }.start();
    }
}
