/*
 * Downloads a list of tasks one after another on the AsyncTask background thread. For each task it
 * tries the URLs in order, streams the response body into the task's file, and stops at the first
 * successful response. Listener callbacks are wrapped in notifier runnables and handed to
 * IdGenerator.post. A per-run client copy adds a network interceptor, so every body is read
 * through ProgressSource and its byte counts reach RunnerProgressListener.
 */
package com.velbeno.gifshow.download;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.utility.IdGenerator;

import java.io.File;
import java.util.List;

import okio.Okio;
import okio.Sink;

public final class DownloadRunner extends AsyncTask<Object, Object, Void> {

    private final List<DownloadTask> items;

    /**
     * Package-private so the notifier runnables can call it.
     */
    final DownloadListener listener;

    private final OkHttpClient client;

    /**
     * Index of the task currently being downloaded.
     */
    int currentIndex;

    @Override
    protected final Void doInBackground(Object[] params) {
        return downloadAll();
    }

    public DownloadRunner(DownloadListener listener, List<DownloadTask> items) {
        this.listener = listener;
        this.items = items;

        // Base client carrying the HTTP DNS interceptor; downloadAll derives its
        // progress-reporting client from it.
        client = new OkHttpClient.Builder().addInterceptor(PluginProvider.getHttpDnsPlugin().createHttpDnsInterceptor()).build();
    }

    private Void downloadAll() {
        ProgressListener listener = new RunnerProgressListener(this);
        OkHttpClient client = this.client.newBuilder().addNetworkInterceptor(new ProgressInterceptor(this, listener)).build();

        for (int i = 0; i < items.size(); ++i) {
            currentIndex = i;
            DownloadTask item = items.get(i);
            Exception lastError = null;
            boolean downloaded = false;
            for (String url : item.urls) {
                try {
                    Request request = new Request.Builder().url(url).build();
                    // try-with-resources closes the response even when writing fails or a later
                    // URL is tried.
                    try (Response response = client.newCall(request).execute()) {

                        //noinspection ConstantConditions
                        ResponseBody responseBody = response.body();

                        // The body is written before the status is checked, so a non-success
                        // response also writes its body to filePath before the next URL is tried.
                        try (Sink fileSink = Okio.sink(new File(item.filePath))) {
                            responseBody.source().readAll(fileSink);
                        }

                        if (response.isSuccessful()) {
                            IdGenerator.post(new SuccessNotifier(this, item));

                            // successfully downloaded - exit loop
                            downloaded = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    lastError = e;
                }
            }
            // lastError holds the last exception. It is null when every URL answered with a non-success
            // status.
            if (!downloaded) {
                IdGenerator.post(new FailureNotifier(this, item, lastError));
            }
        }
        // Posted after the loop, so onStart arrives only once every task has finished.
        IdGenerator.post(new StartNotifier(this));
        return null;
    }
}
