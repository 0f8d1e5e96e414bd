/*
 * Fingerprints files with CRC32 and uses the decimal value as a file name in the video context
 * directory. This lets text tied to a media file be stored, read and removed by the file's content
 * rather than its path. It also reads and writes the EXIF camera model of a media file and builds
 * a bracketed device description string. The cache methods are synchronized on the single
 * instance; the other helpers are static.
 */
package com.velbeno.gifshow.core;

import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.media.buffer.MediaPatterns;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.utility.Log;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public final class MediaCacheHelper {

    /**
     * Applied with matches() to a whole description string, and group 1 is taken as the model.
     */
    private static final Pattern modelPattern;

    static {
        modelPattern = Pattern.compile("");
    }

    private MediaCacheHelper() {
        super();
    }

    public static MediaCacheHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final MediaCacheHelper INSTANCE = new MediaCacheHelper();
    }

    /**
     * Get the crc value of the file.
     */
    public static String getFileCrc(File file) {
        // Returns the CRC32 as a decimal string, or null if opening or reading throws. Files of
        // 600 KB or less are hashed whole. Larger ones are hashed over their first chunks and then
        // over whatever follows a single skip.
        String crc = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            CRC32 crc32 = new CRC32();
            byte[] buffer = new byte[1024];
            int length = -1;
            int threshold = 300 * 1024;
            int maxLength = 600 * 1024;
            int total = (int) file.length();
            int readLength = 0;
            while ((length = fileInputStream.read(buffer)) != -1) {
                crc32.update(buffer, 0, length);
                readLength += length;
                // For files over 600KB, skip ahead once more than 300KB has been read.
                if (total > maxLength && readLength > threshold) {
                    fileInputStream.skip(total - threshold);
                    // Zeroing total makes the skip happen only once.
                    total = 0;
                }
            }
            crc = crc32.getValue() + "";
        } catch (IOException e) {
            Log.d("@", "fail to calc md5", e);
        } finally {
            StreamUtils.closeQuietly(fileInputStream);
        }

        return crc;
    }

    /**
     * Paths matching the media path pattern take the model from the description text, and other
     * existing files read the EXIF model tag. Returns null when nothing matches or the EXIF read
     * fails.
     */
    public static String getExifModel(String path) {
        String model = null;
        if (MediaPatterns.getPathPattern().matcher(path).matches()) {
            String exif = MediaUtility.getDescription(path);
            if (!TextUtils.isEmpty(exif)) {
                Matcher m = modelPattern.matcher(exif);
                if (m.matches()) {
                    model = m.group(1);
                }
            }
        } else if (FileUtils.fileExists(path)) {
            try {
                ExifInterface exifInter = new ExifInterface(path);
                model = exifInter.getAttribute(ExifInterface.TAG_MODEL);
            } catch (IOException e) {
                ErrorLogger.logException("getexif", e);
            }
        }
        return model;
    }

    /**
     * Does nothing unless path and model are non-empty and the file exists. The file is copied to
     * the path held in fn and the model tag is written there. The result is moved onto path only
     * when it exists and is non-empty.
     */
    public static void saveExifModel(String path, String model) {
        if ((!TextUtils.isEmpty(path)) && (!TextUtils.isEmpty(model)) &&
                FileUtils.fileExists(path)) {
            try {
                String fn = path + "";
                File orig = new File(path);
                File tmp = new File(fn);
                FileUtils.copyFile(orig, tmp);
                ExifInterface exifInter = new ExifInterface(tmp.getPath());
                exifInter.setAttribute(ExifInterface.TAG_MODEL, model);
                exifInter.saveAttributes();
                if (tmp.exists() && tmp.length() > 0) {
                    FileUtils.moveFile(tmp, orig);
                }
            } catch (IOException e) {
                ErrorLogger.logException("saveexif", e);
            }
        }
    }

    /**
     * Example: task upload gives GIFSHOW [upload][manufacturer|model][release|sdk][device][app
     * version], filled from Build and the application's version.
     */
    public static String buildDeviceInfo(String task) {
        return "GIFSHOW [" + task + "]" +
                "[" + Build.MANUFACTURER + "|" + Build.MODEL + "]" +
                "[" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT + "]" +
                "[" + Build.DEVICE + "]" +
                "[" + GifshowApplication.appVersion + "]";
    }

    /**
     * Reads the text saved for the file's current contents. Returns null when the CRC cannot be
     * computed or reading fails, so changing the media file's bytes loses the link.
     */
    public final synchronized String readCachedFile(String path) {
        String content = null;
        String crc = getFileCrc(new File(path));
        if (crc != null) {
            File cache = new File(GifshowApplication.videoContextDir, crc + "");
            try {
                content = FileUtils.readToString(cache);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return content;
    }

    /**
     * Deletes the text stored under the file's current CRC, if there is any.
     */
    public final synchronized void removeCachedFile(String path) {
        String crc = getFileCrc(new File(path));
        if (crc != null) {
            File cache = new File(GifshowApplication.videoContextDir, crc + "");
            if (cache.exists()) {
                cache.delete();
            }
        }
    }

    public final synchronized void writeCachedFile(File file, String src) {
        String crc = getFileCrc(file);
        if ((!TextUtils.isEmpty(crc)) && (!TextUtils.isEmpty(src))) {
            File cache = new File(GifshowApplication.videoContextDir, crc + "");
            // An existing entry for the same CRC is never overwritten, so the first text written
            // for given contents is the one kept.
            if (!cache.exists()) {
                try {
                    FileUtils.writeToFile(cache, src);
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }
}
