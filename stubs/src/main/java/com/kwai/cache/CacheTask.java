// Stand-in for com.kwai.cache.CacheTask of the player's native media cache (see AwesomeCache): runs on
// its own thread, fetches the URL into the cache unless the key is cached, and copies the file to the
// export path when one is given.
package com.kwai.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CacheTask {
    public interface CacheTaskListener {
        void onSuccessful();

        void onCancelled();

        void onFailed(int errorCode);
    }

    final String url;
    final String key;
    final String host;
    final File exportFile;
    volatile boolean released;

    CacheTask(String url, String key, String host, File exportFile) {
        this.url = url;
        this.key = key;
        this.host = host;
        this.exportFile = exportFile;
    }

    public void run(final CacheTaskListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File cached = AwesomeCache.fileOf(key);
                try {
                    if (!cached.isFile()) {
                        fetch(cached, listener);
                    }
                    if (released) {
                        listener.onCancelled();
                        return;
                    }
                    if (exportFile != null) {
                        Files.copy(cached.toPath(), exportFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    listener.onSuccessful();
                } catch (Exception e) {
                    if (released) {
                        listener.onCancelled();
                    } else {
                        listener.onFailed(-1);
                    }
                }
            }
        }, "awesome-cache").start();
    }

    void fetch(File cached, CacheTaskListener listener) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (host != null && host.length() > 0) {
            connection.setRequestProperty("Host", host);
        }
        int total = connection.getContentLength();
        File part = new File(cached.getPath() + ".part");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int done = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (released) {
                    throw new InterruptedException("released");
                }
                out.write(buffer, 0, n);
                done += n;
                progress(listener, done, total);
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(cached)) {
            throw new java.io.IOException("cannot keep " + cached);
        }
    }

    void progress(CacheTaskListener listener, int done, int total) {
    }

    public void releaseAsync() {
        released = true;
    }
}
