/*
 * Plain URLConnection helpers: createUrlConnection builds a connection with fixed headers and
 * timeouts, routed through the HTTP DNS plugin when it reports itself available. downloadToFile
 * opens the destination as a DownloadTarget, download makes the connection, and
 * downloadFromConnection streams the body into a temporary file and renames it onto the
 * destination. fetchString reads a whole response as UTF-8 text, and isNetworkError sorts
 * throwables into connection failures and others. The nested exceptions give IOException subtypes
 * for cancelled uploads, failed segment uploads and non-success server answers.
 */
package com.velbeno.gifshow.util.http;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.ExceptionLogger;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.httpdns.HttpDnsPlugin;
import com.velbeno.networking.request.model.RetrofitException;
import com.velbeno.router.config.SslUtils;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.io.StreamUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public final class HttpUtil {
    /**
     * Matches anywhere in a message, ignoring case, as in "connect failed: ECONNREFUSED".
     */
    private static final Pattern CONNECTION_ERROR_PATTERN = Pattern.compile(
            ".*(ECONN(RESET|REFUSED)|ETIMEDOUT|ENETUNREACH|EHOSTUNREACH).*", Pattern.CASE_INSENSITIVE);

    // Returns null when the url is malformed
    private static URLConnection createUrlConnection(String url, int readTimeout) throws IOException {
        // Other IOExceptions, such as a failure opening the connection, reach the caller; only
        // MalformedURLException is logged and turned into null.
        try {
            HttpDnsPlugin plugin = PluginLoader.getPlugin(HttpDnsPlugin.class);
            URLConnection connection;
            if (plugin.isAvailable()) {
                connection = plugin.createHttpIpUrlConnection(url);
            } else {
                connection = new URL(url).openConnection();
            }
            connection.setRequestProperty("Accept-Language", AppUtils.getLocaleTag());
            // The connect timeout is fixed at 10 s; a read timeout of 0 or less leaves the
            // connection's default in place.
            connection.setConnectTimeout(10000);
            if (readTimeout > 0) {
                connection.setReadTimeout(readTimeout);
            }
            connection.setUseCaches(false);
            // If the SSL factory cannot be set, the error is printed and the connection keeps its
            // default factory.
            if (connection instanceof HttpsURLConnection) {
                try {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(SslUtils.getSslSocketFactory());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            connection.setDoInput(true);
            connection.setRequestProperty("User-Agent", "example-android");
            connection.setRequestProperty("Connection", "keep-alive");
            return connection;
        } catch (MalformedURLException e) {
            ExceptionLogger.logException("openurl", e);
            return null;
        }
    }

    private static void download(String url, DownloadTarget target, int timeout, File file) {
        HttpURLConnection connection = null;
        // A timeout of 0 or less becomes a 120 s read timeout; downloadToFile passes 10000, so it
        // reads with 10 s.
        int readTimeout = timeout > 0 ? timeout : 120000;
        try {
            connection = (HttpURLConnection) createUrlConnection(url, readTimeout);
            if (connection == null) {
                throw new IOException("Fail to createUrlConnection");
            }
            // A null host and -1 range bounds mean no Host or Range header is added.
            downloadFromConnection(connection, null, target, timeout, -1L, -1L, file);
        } catch (IOException e) {
            // sneakyThrow lets the checked IOException leave this method, which declares none.
            throw sneakyThrow(e);
        } finally {
            StreamUtils.closeQuietly(target);
            if (connection != null) {
                StreamUtils.disconnectQuietly(connection);
            }
        }
    }

    // Writes the response to a temporary file first and moves it to the destination when complete
    private static void downloadFromConnection(HttpURLConnection connection, String host, DownloadTarget target,
            int timeout, long rangeStart, long rangeEnd, File file) throws IOException {
        // Closes the target, input, output and connection in finally whether the copy succeeds or
        // fails.
        InputStream input = null;
        OutputStream output = null;
        File tmpFile = null;
        try {
            // Either bound above 0 adds a Range header: start 100 and end 0 give bytes=100-, start
            // 0 and end 499 give bytes=0-499.
            if (rangeStart > 0L || rangeEnd > 0L) {
                connection.setRequestProperty("Range", String.format("bytes=%s-%s", Long.valueOf(rangeStart),
                        rangeEnd > 0L ? Long.valueOf(rangeEnd) : ""));
            }
            if (!TextUtils.isEmpty(host)) {
                connection.setRequestProperty("Host", host);
                // With an explicit Host, a 302 is not followed by the connection; instead download
                // restarts on the Location URL with the same target and file.
                connection.setInstanceFollowRedirects(false);
                if (connection.getResponseCode() == 302) {
                    download(connection.getHeaderField("Location"), target, timeout, file);
                    return;
                }
            }
            input = new BufferedInputStream(connection.getInputStream());
            // The temporary file is named from a random positive long in App.TMP_DIR, so a partial
            // body never sits at the destination path.
            tmpFile = new File(App.TMP_DIR, AppUtils.randomPositiveLong() + ".tmp");
            output = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[512];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            // Both streams are closed before the rename so all written bytes are in the file when
            // it moves.
            StreamUtils.closeQuietly(input);
            StreamUtils.closeQuietly(output);
            // File.renameTo reports failure by returning false rather than throwing, hence the
            // explicit check.
            if (!tmpFile.renameTo(file)) {
                throw new IOException("Fail to move temporary file to " + file);
            }
        } catch (Throwable e) {
            if (tmpFile != null && tmpFile.exists()) {
                tmpFile.delete();
            }
            // Any non-IO throwable is wrapped with its class name and message, so callers only see
            // IOException.
            throw e instanceof IOException ? (IOException) e
                    : new IOException(e.getClass().getName() + ":" + e.getMessage(), e);
        } finally {
            StreamUtils.closeQuietly(target);
            StreamUtils.closeQuietly(input);
            if (connection != null) {
                StreamUtils.disconnectQuietly(connection);
            }
            StreamUtils.closeQuietly(output);
        }
    }

    public static void downloadToFile(String url, File file) throws FileNotFoundException {
        FileDownloadTarget target = null;
        try {
            // Opening with append false creates or empties the destination first; a missing parent
            // directory surfaces here as FileNotFoundException.
            target = new FileDownloadTarget(file);
            download(url, target, 10000, file);
        } finally {
            StreamUtils.closeQuietly(target);
        }
    }

    public static String fetchString(String url) throws IOException {
        InputStream stream = null;
        URLConnection connection = null;
        try {
            // Reads with a 60 s read timeout and decodes the whole body as UTF-8.
            connection = createUrlConnection(url, 60000);
            if (connection == null) {
                throw new IOException("Fail to createUrlConnection");
            }
            stream = connection.getInputStream();
            return StreamUtils.readToString(stream, "UTF-8");
        } finally {
            StreamUtils.closeQuietly(stream);
            if (connection != null) {
                StreamUtils.disconnectQuietly(connection);
            }
        }
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(App.getAppContext());
        return info != null && info.isConnected();
    }

    /**
     * Cases: null gives false; a socket timeout, connect timeout, socket error, unknown host or
     * missing HTTP response gives true; an exception whose simple class name is ErrnoException
     * gives true only when its message matches the connection-error pattern; a RetrofitException
     * gives true only when its cause's message contains "Failed to connect" or "Unable to resolve
     * host". Anything else gives false.
     */
    public static boolean isNetworkError(Throwable e) {
        boolean result = true;
        if (e != null) {
            if (e instanceof IOException && (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException
                    || e instanceof SocketException || e instanceof UnknownHostException
                    || e instanceof NoHttpResponseException)) {
                return result;
            }
            if (e.getClass().getSimpleName().equalsIgnoreCase("ErrnoException")) {
                if (e.getMessage() != null && CONNECTION_ERROR_PATTERN.matcher(e.getMessage()).find()) {
                    return result;
                }
                return false;
            }
            if (e instanceof RetrofitException && e.getCause() != null && e.getCause().getMessage() != null) {
                if (!e.getCause().getMessage().contains("Failed to connect")
                        && !e.getCause().getMessage().contains("Unable to resolve host")) {
                    result = false;
                }
                return result;
            }
        }
        return false;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged; callers infer T
        // as RuntimeException and write throw before the call so the compiler sees the path end.
        throw (T) thrown;
    }

    /**
     * Holds a FileOutputStream opened on the destination at construction; close closes that
     * stream.
     */
    public static final class FileDownloadTarget implements DownloadTarget {
        final OutputStream outputStream;

        public FileDownloadTarget(File file) throws FileNotFoundException {
            outputStream = new FileOutputStream(file, false);
        }

        @Override
        public final void close() throws IOException {
            outputStream.close();
        }
    }

    public static class UserCancelledException extends IOException {
        private static final long serialVersionUID = 6720508577479502255L;

        public UserCancelledException() {}

        public UserCancelledException(String message) {
            super(message);
        }
    }

    public static class SegmentUploadFailedException extends IOException {
        private static final long serialVersionUID = 1861036564717061658L;

        public SegmentUploadFailedException() {}

        public SegmentUploadFailedException(String message) {
            super(message);
        }
    }

    /**
     * The server answered, but with a result other than success: its code, its message, any extra
     * error text and the whole answer.
     */
    public static class ServerException extends IOException {
        private final int errorCode;
        private final String extraErrMsg;
        private final org.json.JSONObject originJsonResult;

        public ServerException(int errorCode, String message, String extraErrMsg, org.json.JSONObject originJsonResult) {
            super(message);
            this.errorCode = errorCode;
            // A null extra message is stored as an empty string, so getExtraErrMsg never returns
            // null.
            this.extraErrMsg = extraErrMsg == null ? "" : extraErrMsg;
            this.originJsonResult = originJsonResult;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getExtraErrMsg() {
            return extraErrMsg;
        }

        public org.json.JSONObject getOriginJsonResult() {
            return originJsonResult;
        }
    }

    /**
     * Adds nothing to Closeable; the download code only calls close on it, through closeQuietly.
     */
    public interface DownloadTarget extends Closeable {}
}
