// Stand-in for com.kwai.cache.OfflineCacheTask of the player's native media cache (see AwesomeCache):
// fetches a URL into the cache, telling its listener when it starts, how far it got, and how it ended.
package com.kwai.cache;

public class OfflineCacheTask extends CacheTask {
    public interface OfflineCacheTaskListener extends CacheTaskListener {
        void onProgress(int done, int total);

        void onStarted(int start, int length, int total);

        void onStopped(int done, int total, String reason);
    }

    OfflineCacheTask(String url, String key, String host) {
        super(url, key, host, null);
    }

    @Override
    public void run(final CacheTaskListener listener) {
        if (listener instanceof OfflineCacheTaskListener) {
            ((OfflineCacheTaskListener) listener).onStarted(0, -1, -1);
        }
        super.run(listener);
    }

    @Override
    void progress(CacheTaskListener listener, int done, int total) {
        if (listener instanceof OfflineCacheTaskListener) {
            ((OfflineCacheTaskListener) listener).onProgress(done, total);
        }
    }
}
