package com.velbeno.utility.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * Another name of IoUtils, with the HTTP connection helper its callers use.
 */
public class StreamUtils extends IoUtils {
    public static String readToString(InputStream stream, String charset) throws IOException {
        return toString(stream, charset);
    }

    public static void disconnectQuietly(URLConnection connection) {
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
    }
}
