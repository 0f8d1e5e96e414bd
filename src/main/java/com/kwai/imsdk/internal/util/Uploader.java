/*
 * Builds a fresh OkHttp client per call and posts the file asynchronously, then routes the outcome
 * to the UploadCallback. The early checks answer on the caller's thread; the network outcomes
 * arrive on OkHttp's callback thread. The write timeout comes from the UploadConfig passed in.
 */
package com.kwai.imsdk.internal.util;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.chat.sdk.internal.model.MessageRecord;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a message's file to the IM upload host: a multipart POST of the file with the upload token;
 * the answer's body is the file's url. With no host set the upload fails (-1).
 */
public final class Uploader {

    public interface UploadCallback {
        void onCancel();

        void onProgress(long total, long uploaded);

        void onSuccess(String url);

        void onFailure(int errorCode);
    }

    public static final class UploadConfig {
        public int timeoutSeconds = 60;
    }

    private Uploader() {
    }

    public static void upload(int fileType, String path, String host, String token, MessageRecord record,
                              UploadConfig config, final UploadCallback callback) {
        final File file = new File(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
        // These failures are reported synchronously, before any request is built, with the same -1
        // code as network failures.
        if (TextUtils.isEmpty(host) || !file.exists()) {
            callback.onFailure(-1);
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder().writeTimeout(config.timeoutSeconds, TimeUnit.SECONDS).build();
        // A null token is sent as an empty form field; type carries fileType as decimal text.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("type", String.valueOf(fileType))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        client.newCall(new Request.Builder().url(host).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled through OkHttp ends in onCancel instead of onFailure.
                if (call.isCanceled()) {
                    callback.onCancel();
                } else {
                    callback.onFailure(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // Progress is reported once, at completion, with uploaded equal to total,
                        // e.g. (2048, 2048) for a 2 KiB file.
                        callback.onProgress(file.length(), file.length());
                        callback.onSuccess(response.body().string().trim());
                    } else {
                        // Non-2xx answers pass the HTTP status, e.g. 413, as the error code, apart
                        // from the -1 of local failures.
                        callback.onFailure(response.code());
                    }
                } finally {
                    // Closing in finally releases the connection whether the body was read or not.
                    response.close();
                }
            }
        });
    }
}
