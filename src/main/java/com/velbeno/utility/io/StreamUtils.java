package com.velbeno.utility.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Another name of IoUtils, with the HTTP connection helper its callers use.
 */
public class StreamUtils extends IoUtils {
    public static String readToString(InputStream stream, String charset) throws IOException {
        return toString(stream, charset);
    }

    public static void disconnectQuietly(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
