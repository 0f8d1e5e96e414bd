/*
 * Delivers one connection state to IMClient.connectionListener when run on the main thread.
 */
package com.kwai.imsdk.internal;

final class SendStateTask implements Runnable {
    final IMClient imClient;
    final int state;

    SendStateTask(IMClient client, int state) {
        this.imClient = client;
        this.state = state;
    }

    @Override
    public final void run() {
        if (imClient.connectionListener != null) {
            if (state == 2) {
                // State 2 passes with onFinish at most four times in a row: counts 0 to 3 pass and
                // increment, and at 4 the task returns silently. State 0 resets the count.
                if (imClient.retryCount.intValue() > 3) {
                    return;
                }
                imClient.retryCount.incrementAndGet();
                imClient.connectionListener.onFinish();
            } else if (state == 0) {
                imClient.retryCount.set(0);
            }
            imClient.connectionListener.onProgress(state);
        }
    }
}
