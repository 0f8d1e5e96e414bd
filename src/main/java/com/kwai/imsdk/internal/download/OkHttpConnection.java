/*
 * Adapts an OkHttp client to FileDownloader's connection interface, so each download issues one
 * OkHttp request. Headers and the method go into a Request.Builder, the request is built lazily by
 * execute or getRequestHeaderFields, and the response is kept until ending closes its body;
 * response getters throw or return null before execute. ConnectionFactory creates the connections
 * and shares one lazily built client among them.
 */
package com.kwai.imsdk.internal.download;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.kwai.chat.components.utils.FileUtils;
import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp connection implement: {@link FileDownloadConnection}
 */
public final class OkHttpConnection implements FileDownloadConnection {
    private final Request.Builder requestBuilder;
    private Request request;
    private final OkHttpClient client;
    private Response response;

    private OkHttpConnection(String url, OkHttpClient client) {
        this(new Request.Builder().url(url), client);
    }

    private OkHttpConnection(Request.Builder requestBuilder, OkHttpClient client) {
        this.requestBuilder = requestBuilder;
        this.client = client;
    }

    @Override
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        // Returning false tells the caller that this connection added no resume offset.
        return false;
    }

    @Override
    public boolean setRequestMethod(String method) {
        // The body passed is null, so OkHttp accepts only methods that need no request body here.
        requestBuilder.method(method, null);
        return true;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (response == null) throw new IllegalStateException("Please invoke #execute first!");
        return response.body().byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        // The request is built once and shared with execute() until ending() clears it.
        if (request == null) request = requestBuilder.build();
        return request.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        String resultName = "";
        // Content-Disposition is synthesized when the server's value yields no file name, so this
        // branch always returns a non-empty filename header.
        if (("Content-Disposition").equals(name)) {
            String url = "";
            try {
                // The server's header is returned unchanged when FileDownloadUtils.parseContentDisposition of it is
                // non-empty. Any exception here, such as with no response yet, leaves url empty.
                if (!TextUtils.isEmpty(FileDownloadUtils.parseContentDisposition(response.header(name)))) {
                    return response.header(name);
                }
                // Otherwise the last path segment of the final request URL becomes the name
                // candidate.
                List<String> list = response.request().url().pathSegments();
                url = list.get(list.size() - 1);
            } catch (Exception e0) {

            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("attachment; filename=\"");

            // This recursive call takes the plain-header branch, so it gives null before execute.
            String type = getResponseHeaderField("Content-Type");
            String name1 = FileUtils.getFileExtension(url);
            // With path segment report and Content-Type application/pdf, FileUtils finds no
            // extension, MimeTypeMap maps the type to pdf, and the name becomes the current millis
            // plus .pdf; a type MimeTypeMap does not know gives .apk.
            if (!TextUtils.isEmpty(type) && TextUtils.isEmpty(name1)) {
                url = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                StringBuilder strBuilder = new StringBuilder();
                strBuilder.append(System.currentTimeMillis());
                strBuilder.append(TextUtils.isEmpty(url) ? ".apk" : "." + url);
                url = strBuilder.toString();
            } else if (TextUtils.isEmpty(url)) {
                StringBuilder strBuilder2 = new StringBuilder();
                strBuilder2.append(System.currentTimeMillis());
                strBuilder2.append(".apk");
                url = strBuilder2.toString();
            }
            stringBuilder.append(url);
            stringBuilder.append("\"");
            // For example the segment a.zip yields attachment; filename="a.zip".
            resultName = stringBuilder.toString();
        } else {
            return response == null ? null : response.header(name);
        }
        return resultName;

    }

    @Override
    public void execute() throws IOException {
        // Reuses a request already built by getRequestHeaderFields, so the reported headers match
        // the ones sent.
        if (request == null) request = requestBuilder.build();
        response = client.newCall(request).execute();
    }

    @Override
    public void ending() {
        request = null;
        // Closes the body and clears both fields, so the next execute() builds a fresh request.
        if (response != null && response.body() != null) response.body().close();
        response = null;
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null) throw new IllegalStateException("Please invoke #execute first!");
        return response.code();
    }

    /**
     * OkHttp connection factory class: {@link FileDownloadHelper.ConnectionCreator}
     */
    public static class ConnectionFactory implements FileDownloadHelper.ConnectionCreator {
        private OkHttpClient.Builder builder;
        private OkHttpClient client;

        public ConnectionFactory() {
        }

        public ConnectionFactory(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        @Override
        public FileDownloadConnection create(String url) {
            // Double-checked creation: the first create builds the client from the builder, or a
            // default OkHttpClient when none was given, then drops the builder so it is used only
            // once.
            if (client == null) {
                synchronized (ConnectionFactory.class) {
                    if (client == null) {
                        client = builder != null ? builder.build() : new OkHttpClient();
                        builder = null;
                    }
                }
            }
            return new OkHttpConnection(url, client);
        }
    }
}
