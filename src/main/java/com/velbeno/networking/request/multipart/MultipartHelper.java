/*
 * Wraps params and files as OkHttp request bodies for multipart uploads. A ranged file part
 * streams its slice from disk each time the body is written, in chunks of at most CHUNK bytes.
 * After every chunk it reports the running total to the listener, which can cancel the upload
 * mid-stream.
 */
package com.velbeno.networking.request.multipart;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Builds the parts of multipart uploads: text params, and file parts (a whole file or a byte range
 * of it) that tell a ProgressListener the bytes sent; a listener that answers true stops the
 * upload with UploadCancelledException.
 */
public final class MultipartHelper {
    public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("application/octet-stream");
    private static final MediaType TEXT = MediaType.parse("text/plain");
    private static final int CHUNK = 8192;

    private MultipartHelper() {
    }

    /**
     * A null value is sent as an empty text part, so every key gives a part.
     */
    public static Map<String, RequestBody> toPartMap(Map<String, String> params) {
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(TEXT, entry.getValue() == null ? "" : entry.getValue()));
        }
        return parts;
    }

    public static MultipartBody.Part createPlainFilePart(String name, File file) {
        return MultipartUtils.createFilePart(name, file);
    }

    /**
     * Sends the whole file as application/octet-stream.
     */
    public static MultipartBody.Part createFilePart(String name, File file, ProgressListener listener) {
        return createFilePart(name, file, 0, file.length(), listener, DEFAULT_MEDIA_TYPE);
    }

    public static MultipartBody.Part createFilePart(String name, final File file, final long offset, final long length,
                                                    final ProgressListener listener, final MediaType mediaType) {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The file is opened anew on each write and closed on return or on cancellation.
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    in.seek(offset);
                    byte[] buffer = new byte[CHUNK];
                    long sent = 0;
                    while (sent < length) {
                        // No read asks for more than is left of the range: a 20000-byte range is
                        // read as 8192, 8192 and 3616 bytes, and the listener sees 8192, 16384 and
                        // 20000 of 20000.
                        int read = in.read(buffer, 0, (int) Math.min(CHUNK, length - sent));
                        if (read < 0) {
                            break;
                        }
                        sink.write(buffer, 0, read);
                        sent += read;
                        if (listener != null && listener.onProgress((int) sent, (int) length)) {
                            throw new UploadCancelledException();
                        }
                    }
                }
            }
        };
        // The part's filename is the file's own name, even for a range.
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }
}
