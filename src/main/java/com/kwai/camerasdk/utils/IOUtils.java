/*
 * Holds static helpers: one reads a whole file into a byte array, the other reads an Android asset
 * into a string. Failures are printed and produce empty or partial results instead of exceptions.
 */
package com.kwai.camerasdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public final class IOUtils {
    private IOUtils() {
    }

    public static byte[] fileToBytes(final String file) {
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            // A missing file yields an empty array, just as a read error does, so callers cannot
            // tell either case from an empty file.
            return new byte[0];
        }

        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];

            int count;
            // Copies 1024-byte chunks until read returns -1 at end of file.
            while ((count = fis.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
            out.flush();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops line terminators, because readLine strips them and nothing is put back, so "a\nb"
     * comes back as "ab". On an IOException it returns whatever was read so far.
     */
    public static String getAssetsFile(String fileName, Context context) {
        AssetManager assetManager = context.getAssets();

        StringBuilder builder = new StringBuilder();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
