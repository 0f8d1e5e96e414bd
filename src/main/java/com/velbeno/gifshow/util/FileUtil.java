/*
 * Static file helpers for the app: copying media into the public DCIM/Camera folder with a scanner
 * broadcast, recording capture metadata for a photo in the media cache, locating local or proxied
 * cache files for a Photo, choosing a writable cache root, extracting zip archives, and copying
 * content-URI streams to local files. Most methods catch and print their own exceptions and report
 * failure as false or null; copyToGallery and the unzip methods let IOException reach the caller.
 * Extraction goes into a timestamped staging folder first, moves top-level entries into the final
 * folder, then empties the staging folder whatever the outcome.
 */
package com.velbeno.gifshow.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.facebook.common.util.UriUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.camera.util.CameraParamsHelper;
import com.velbeno.gifshow.camera.util.MagicEmojiJsonBuilder;
import com.velbeno.gifshow.core.MediaCacheHelper;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.model.ShareProject;
import com.velbeno.utility.HashUtils;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.ImageSize;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.async.BaseTask;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FileUtil {
    /**
     * Names the copy from the current time down to milliseconds; images always get an IMG_ prefix
     * and a .jpg extension whatever their real extension, other files keep the extension
     * getFileExtension returns.
     */
    public static File copyToGallery(Context context, File source) throws IOException {
        String fileName;
        if (FileUtils.isImage(source)) {
            fileName = "IMG_" + HexUtils.newDateFormat("yyyyMMdd_kkmmssSSS").format(new Date()) + ".jpg";
        } else {
            fileName = HexUtils.newDateFormat("yyyyMMdd_kkmmssSSS").format(new Date()) + StringUtils.getFileExtension(source.getPath());
        }
        // The destination is DCIM/Camera on shared external storage; an IOException from copyFile
        // propagates and no broadcast is sent.
        File dest = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), fileName);
        FileUtils.copyFile(source, dest);
        // The media scanner broadcast makes the new file visible to gallery apps; a failure to
        // send it is only printed, so the copied file is still returned.
        try {
            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            media.setData(Uri.fromFile(dest));
            context.sendBroadcast(media);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return dest;
    }

    /**
     * If the source's EXIF model tag is missing or does not start with "GIFSHOW ", a new device
     * header is built and written back to the EXIF model, and a full VideoContext with optional
     * magic emoji and camera params is cached. If the tag is already there, the context is rebuilt
     * without emoji or camera params, and only when the cache entry is empty. Exceptions are
     * logged, not thrown.
     */
    public static void addPhotoContext(File sourceFile, File targetFile, MagicEmoji.MagicFace magicEmojiItem, int cameraFacingId) {
        try {
            String header = MediaCacheHelper.getExifModel(sourceFile.getPath());
            if (header == null || !header.startsWith("GIFSHOW ")) {
                header = MediaCacheHelper.buildDeviceInfo(GifshowApplication.entityInfo.getDefaultKey());
                VideoContext videoContext = buildVideoContext(header, sourceFile, targetFile);
                // A null magicEmojiItem leaves magic emojis untouched, while a non-null item whose
                // JSON build returns null clears them explicitly.
                if (magicEmojiItem != null) {
                    JSONObject emojiJsonObject = MagicEmojiJsonBuilder.build(magicEmojiItem);
                    if (emojiJsonObject != null) {
                        try {
                            JSONArray emojiJsonArray = new JSONArray();
                            emojiJsonArray.put(emojiJsonObject);
                            videoContext.setMagicEmojis(emojiJsonArray);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        videoContext.setMagicEmojis(null);
                    }
                }
                // A negative facing id skips camera params entirely.
                if (cameraFacingId >= 0) {
                    videoContext.setCameraParams(CameraParamsHelper.build(cameraFacingId));
                }
                MediaCacheHelper.saveExifModel(sourceFile.getPath(), header);
                MediaCacheHelper.getInstance().writeCachedFile(sourceFile, videoContext.toString());
            } else if (StringUtils.isEmpty(MediaCacheHelper.getInstance().readCachedFile(sourceFile.getAbsolutePath()))) {
                VideoContext videoContext = buildVideoContext(header, sourceFile, targetFile);
                MediaCacheHelper.getInstance().writeCachedFile(sourceFile, videoContext.toString());
            }
        } catch (Exception e) {
            ErrorLogger.logException("addphotocontext", e);
        }
    }

    /**
     * EXIF data, file path and pixel size all come from targetFile when it is given, otherwise
     * from sourceFile; the directory name is set only for targetFile, from its parent folder's
     * name.
     */
    private static VideoContext buildVideoContext(String header, File sourceFile, File targetFile) {
        VideoContext videoContext = new VideoContext();
        videoContext.setHeader(header);
        if (targetFile != null) {
            videoContext.setDirName(targetFile.getParentFile().getName());
            videoContext.setExifInfo(VideoContext.ExifInfo.parseFromFile(targetFile));
        } else {
            videoContext.setExifInfo(VideoContext.ExifInfo.parseFromFile(sourceFile));
        }
        File mediaFile = targetFile != null ? targetFile : sourceFile;
        videoContext.setFilePath(mediaFile.getAbsolutePath());
        ImageSize imageSize = BitmapUtil.getImageSize(mediaFile.getAbsolutePath());
        videoContext.setWidth(imageSize.width);
        videoContext.setHeight(imageSize.height);
        return videoContext;
    }

    /**
     * Cache name is the photo title followed by the lower-cased extension from getUrlExtension on
     * its source URL; getCacheKey builds the same string.
     */
    public static String getCacheFileName(Photo photo) {
        return photo.getTitle() + StringUtils.getUrlExtension(PhotoSourceUtil.getSource(photo).url).toLowerCase(Locale.US);
    }

    /**
     * A local source is used directly only when its file exists on disk; otherwise the video proxy
     * is asked for its cached file under getCacheFileName.
     */
    public static File getCacheFile(Photo photo) {
        File file = null;
        if (PhotoSourceUtil.isLocalSource(photo)) {
            File localFile = new File(Uri.parse(PhotoSourceUtil.getSource(photo).url).getPath());
            if (localFile.exists()) {
                file = localFile;
            }
        }
        return file == null ? GifshowApplication.getVideoProxy().getCachedFile(getCacheFileName(photo)) : file;
    }

    /**
     * Tries a rename first; when it fails, for example across filesystems, it copies and then
     * deletes the source. Returns false only when the copy throws; a delete that returns false
     * still counts as success and leaves both files.
     */
    public static boolean moveFile(File src, File dest) {
        boolean result = true;
        if (!src.renameTo(dest)) {
            try {
                FileUtils.copyFile(src, dest);
                try {
                    src.delete();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
                result = false;
            }
        }
        return result;
    }

    /**
     * Streams are closed in the finally block before any cleanup, so on failure the partly written
     * file at path can be deleted and false returned.
     */
    public static boolean copyRawResourceToFile(int rawResId, String path) {
        InputStream in = null;
        OutputStream out = null;
        boolean success = false;
        try {
            in = GifshowApplication.getInstance().getResources().openRawResource(rawResId);
            out = new FileOutputStream(path);
            IoUtils.copy(in, out);
            success = true;
        } catch (Exception e) {
            Log.d("@", "fail to copy as needed", e);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        if (success) {
            return success;
        }
        new File(path).delete();
        return success;
    }
    
    /**
     * Candidates, in order: the app's external cache dir (or its conventional path when the call
     * returns null), the app folder on external storage, the internal cache dir (or its
     * conventional path), and the private gdata_cache dir. The two external ones are added only
     * while external storage is mounted.
     */
    public static File getAvailableCacheDir(Context context) {
        final List<File> cacheDirs = new ArrayList<File>(6);
        File dir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File extStorage = Environment.getExternalStorageDirectory();
            if (extStorage != null) {
                try {
                    dir = context.getExternalCacheDir();
                } catch (NullPointerException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (dir == null) {
                    dir = new File(extStorage.getPath() + "/Android/data/" + context.getPackageName() + "/cache/");
                }
                cacheDirs.add(dir);
                cacheDirs.add(new File(extStorage, GifshowApplication.appFolderName));
            }
        }
        File internalCacheDir = context.getCacheDir();
        if (internalCacheDir == null) {
            internalCacheDir = new File(Environment.getDataDirectory().getPath() + "/data/" + context.getPackageName() + "/cache/");
        }

        cacheDirs.add(internalCacheDir);

        dir = context.getDir("gdata_cache", Context.MODE_PRIVATE);
        cacheDirs.add(dir);

        // A candidate qualifies only if it is writable and both .cache and .files subfolders exist
        // or can be created; any failure moves on to the next candidate.
        for (File cacheDir : cacheDirs) {
            if (cacheDir == null || !isDirWritable(cacheDir)) {
                continue;
            }
            final File testCacheParent = new File(cacheDir, ".cache");
            final File testFilesParent = new File(cacheDir, ".files");
            if (testCacheParent.exists() || testCacheParent.mkdir()) {
                if (!testFilesParent.exists() && !testFilesParent.mkdir()) {
                    Log.e("initdir", "cache parent exist but sub dir create err " + testFilesParent.getAbsolutePath());
                    continue;
                }
            } else {
                Log.e("initdir", "cache parent exist but sub dir create err " + testCacheParent.getAbsolutePath());
                continue;
            }
            Log.i("initdir", "use cache " + cacheDir.getAbsolutePath());
            // clear the cache folders of the candidates that were not chosen
            cacheDirs.remove(cacheDir);
            ThreadPools.backgroundExecutor.submit(new BaseTask() {
                @Override
                protected final void doRun() {
                    for (File cacheDir : cacheDirs) {
                        if (cacheDir != null) {
                            Log.i("initdir", "delete cache in " + cacheDir.getAbsolutePath());
                            FileUtils.deleteDirectory(new File(cacheDir, ".cache"));
                            FileUtils.deleteDirectory(new File(cacheDir, ".files"));
                        }
                    }
                }
            });
            return cacheDir;
        }

        // When no candidate qualified, the gdata_cache dir, the last one assigned to dir, is
        // returned even though it failed the checks.
        Log.e("initdir", "cache dir init err");

        return dir;
    }

    /**
     * Creates the directory with mkdirs, retrying with mkdir, then reports whether it exists and
     * is writable; null gives false, and an exception during creation still falls through to the
     * same check.
     */
    public static boolean isDirWritable(File dir) {
        boolean result = false;
        if (dir != null) {
            try {
                if (!dir.mkdirs()) {
                    dir.mkdir();
                }
                if (dir.exists() && dir.canWrite()) {
                    result = true;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                if (dir.exists() && dir.canWrite()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * First pass uses commons-compress with UTF-8 entry names, staging into folderName's path plus
     * "_folder_" plus the current milliseconds. Every entry path passes through requireInside, so
     * a name resolving outside the staging folder throws and triggers the fallback below.
     */
    public static void unzipFile(File zipFile, String folderName) throws IOException {
        ZipArchiveInputStream zf = null;
        File outputFolder = null;
        try {
            String rootFolderName = new File(folderName).getPath() + "_folder_" + System.currentTimeMillis();
            outputFolder = new File(rootFolderName);
            outputFolder.mkdirs();
            zf = new ZipArchiveInputStream(new FileInputStream(zipFile), "UTF8");
            byte[] buffer = new byte[1024];
            for (ArchiveEntry ze = zf.getNextEntry(); ze != null; ze = zf.getNextEntry()) {
                if (StringUtils.isEmpty(ze.getName())) {
                    Log.v("debug", "empty" +ze.getName());
                }
                Log.v("debug", "ze name" + ze.getName());
                if (ze.isDirectory()) {
                    String dirPath = new File(outputFolder, ze.getName()).getPath();
                    // The whole directory path is reinterpreted from ISO-8859-1 bytes as GB2312,
                    // matching the per-segment conversion used for file entries.
                    String charsetName = new String(dirPath.getBytes("8859_1"), "GB2312");
                    requireInside(outputFolder, new File(charsetName)).mkdirs();
                } else {
                    OutputStream out = null;
                    try {
                        File entryFile = requireInside(outputFolder, resolveEntryFile(rootFolderName, ze.getName()));
                        File entryParent = entryFile.getParentFile();
                        if (entryParent != null && !entryParent.exists()) {
                            entryParent.mkdirs();
                        }
                        out = new BufferedOutputStream(new FileOutputStream(entryFile));
                        int nRead = 0;
                        // After getNextEntry, reads from the archive stream return only the
                        // current entry's bytes and hit -1 at its end.
                        while ((nRead = zf.read(buffer, 0, 1024)) != -1) {
                            out.write(buffer, 0, nRead);
                        }
                    } finally {
                        IoUtils.closeQuietly(out);
                    }
                }
            }
            // Only top-level children of the staging folder are moved; renameTo results are not
            // checked, so anything left behind is removed by the cleanup in finally.
            File newFolder = new File(folderName);
            if (!newFolder.exists()) {
                newFolder.mkdirs();
            }
            for (File f : outputFolder.listFiles()) {
                f.renameTo(new File(newFolder, f.getName()));
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            // retry with java.util.zip
            unzipFileFallback(zipFile, folderName);
        } finally {
            if (zf != null) {
                zf.close();
            }
            // Cleanup runs on both success and failure; cleanDirectory can itself throw
            // IOException out of the finally block.
            if (outputFolder != null) {
                FileUtils.cleanDirectory(outputFolder);
                outputFolder.delete();
            }
        }
    }

    /**
     * Same staging, path checks and move as unzipFile, but reads entries through ZipFile with its
     * default charset and has no further fallback, so its exceptions propagate.
     */
    private static void unzipFileFallback(File zipFile, String folderName) throws IOException {
        ZipFile zf = null;
        File outputFolder = null;
        try {
            String rootFolderName = new File(folderName).getPath() + "_folder_" + System.currentTimeMillis();
            outputFolder = new File(rootFolderName);
            outputFolder.mkdirs();
            zf = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> enu = zf.entries();
            byte[] buffer = new byte[1024];
            while (enu.hasMoreElements()) {
                OutputStream out = null;
                ZipEntry ze = enu.nextElement();
                if (StringUtils.isEmpty(ze.getName())) {
                    Log.v("debug", "empty" +ze.getName());
                }
                Log.v("debug", "ze name" + ze.getName());
                if (ze.isDirectory()) {
                    String dirPath = new File(outputFolder, ze.getName()).getPath();
                    String charsetName = new String(dirPath.getBytes("8859_1"), "GB2312");
                    requireInside(outputFolder, new File(charsetName)).mkdirs();
                } else {
                    InputStream in = null;
                    try {
                        File entryFile = requireInside(outputFolder, resolveEntryFile(rootFolderName, ze.getName()));
                        File entryParent = entryFile.getParentFile();
                        if (entryParent != null && !entryParent.exists()) {
                            entryParent.mkdirs();
                        }
                        out = new BufferedOutputStream(new FileOutputStream(entryFile));
                        in = new BufferedInputStream(zf.getInputStream(ze));
                        int nRead = 0;
                        while ((nRead = in.read(buffer, 0, 1024)) != -1) {
                            out.write(buffer, 0, nRead);
                        }
                    } finally {
                        IoUtils.closeQuietly(in);
                        IoUtils.closeQuietly(out);
                    }
                }
            }
            File newFolder = new File(folderName);
            if (!newFolder.exists()) {
                newFolder.mkdirs();
            }
            for (File f : outputFolder.listFiles()) {
                f.renameTo(new File(newFolder, f.getName()));
            }
        } finally {
            if (zf != null) {
                zf.close();
            }
            if (outputFolder != null) {
                FileUtils.cleanDirectory(outputFolder);
                outputFolder.delete();
            }
        }
    }

    // entry name segments are re-decoded from ISO-8859-1 bytes as GB2312
    private static File resolveEntryFile(String outputFolder, String entryName) throws UnsupportedEncodingException {
        // Splits on '/', converts each segment and nests them under outputFolder; for example
        // "a/b/c.png" becomes outputFolder/a/b/c.png.
        String[] fileseg = entryName.split("/");
        File file = new File(outputFolder);
        if (fileseg.length > 0) {
            for (int j = 0; j < fileseg.length - 1; j++) {
                String dirSegName = new String(fileseg[j].getBytes("8859_1"), "GB2312");
                file = new File(file, dirSegName);
            }
            String fileSegName = new String(fileseg[fileseg.length - 1].getBytes("8859_1"), "GB2312");
            file = new File(file, fileSegName);
        }
        return file;
    }

    /**
     * Canonical paths resolve ".." and symlinks, so an entry such as "../x" is rejected; appending
     * the separator keeps a sibling like "out_folder_12" from matching as a plain prefix of
     * "out_folder_1".
     */
    private static File requireInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target folder: " + target.getPath());
        }
        return target;
    }

    /**
     * A trailing .fast.mp4 loses only its last extension, so "clip.fast.mp4" becomes "clip.fast";
     * other names are kept as is.
     */
    public static File getVideoCacheFile(String url) {
        String fileName = FileUtils.getFileName(url);
        if (fileName.endsWith(".fast.mp4")) {
            fileName = fileName.substring(0, fileName.lastIndexOf('.'));
        }
        return new File(GifshowApplication.externalCacheDir, fileName);
    }

    /**
     * On the background executor, an existing source is copied into the video cache, the
     * draft-notify counter is incremented and a PhotoEvent is posted. The cached copy then gets
     * the source's modified time; when the source is missing, lastModified returns 0 and that
     * value is applied to whatever cache file exists.
     */
    public static void importVideoToCache(final String path) {
        ThreadPools.backgroundExecutor.submit(new BaseTask() {
            @Override
            protected final void doRun() {
                File src = new File(path);
                try {
                    if (src.exists()) {
                        File dest = FileUtil.getVideoCacheFile(path);
                        FileUtils.copyFile(src, dest);
                        AppPreferences.setDraftNotify(AppPreferences.getDraftNotify()+1);
                        EventBus.getDefault().post(new PhotoEvent(ShareProject.fromPath(dest.getAbsolutePath()), 9));
                    }
                    FileUtil.getVideoCacheFile(path).setLastModified(src.lastModified());
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Walks up from f itself through its parents using File.equals, which compares pathnames
     * without resolving them, so a relative and an absolute form of the same folder do not match.
     */
    public static boolean isParentOf(File f, File parent) {
        do {
            if (f == null) {
                return false;
            }
            if (f.equals(parent)) {
                return true;
            }
        } while ((f = f.getParentFile()) != null);
        return false;
    }

    /**
     * Sizes the buffer with available(), fills it with one read and Base64-encodes it without line
     * breaks; null is returned if opening or reading throws.
     */
    public static String readFileBase64(File f) {
        InputStream in = null;
        String content = null;
        try {
            in = new FileInputStream(f);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            content = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            IoUtils.closeQuietly(in);
        }
        return content;
    }

    /**
     * Renames to the same path with the current milliseconds appended, then deletes that name; if
     * the rename fails, the temp name does not exist, false is returned and the original stays in
     * place.
     */
    public static boolean deleteByRename(File path) {
        File temp = new File(path.getAbsolutePath() + System.currentTimeMillis());
        path.renameTo(temp);
        return temp.delete();
    }

    /**
     * Copies in 8 KiB chunks and closes both streams, including the caller's input, in all cases;
     * a null input throws inside the try and yields false.
     */
    private static boolean writeStreamToFile(InputStream in, String path) {
        OutputStream out = null;
        boolean success = false;
        try {
            out = new FileOutputStream(path);
            int read = 0;
            byte[] buffer = new byte[8 * 0x400];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            success = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }

        return success;
    }

    /**
     * Returns the real file path when the resolver can supply one; otherwise copies the content
     * into filesDir under the URI's last segment, slash included, so ".../images/12" gives
     * filesDir followed by "/12". Returns null if that copy fails.
     */
    public static String resolveContentUri(ContentResolver resolver, Uri contentUri) {
        String uriAsPath;
        try {
            uriAsPath = UriUtil.getRealPathFromUri(resolver, contentUri);
            if (uriAsPath != null) {
                return uriAsPath;
            }
        } catch (SecurityException e) {
            ThrowableExtension.printStackTrace(e);
        }
        String uriPath = contentUri.toString();
        uriAsPath = GifshowApplication.filesDir + uriPath.substring(uriPath.lastIndexOf('/'));
        try {
            if (!writeStreamToFile(resolver.openInputStream(contentUri), uriAsPath)) {
                // Null is returned when the copy fails.
                uriAsPath = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            uriAsPath = null;
        }
        return uriAsPath;
    }

    /**
     * Blank or whitespace-only paths return false, and the path is trimmed before the existence
     * check.
     */
    public static boolean isFileExists(String filePath) {
        if (StringUtils.isEmpty(filePath) || filePath.trim().length() <= 0) {
            return false;
        }
        File f = new File(filePath.trim());
        if (f.exists()) {
            return true;
        }
        return false;
    }

    public static String getCacheKey(Photo photoEntity) {
        String suffix = StringUtils.getUrlExtension(PhotoSourceUtil.getSource(photoEntity).url).toLowerCase(Locale.US);
        return photoEntity.getTitle() + suffix;
    }

    /**
     * Name is the prefix, then a hash of the URL's path, then the lower-cased extension. When the
     * path is empty or parsing throws, the hash is dropped and the result is prefix plus
     * extension. An exception from getUrlExtension is not caught because it runs before the try.
     */
    public static String buildFileName(String filePrefix, String url) {
        String path;
        String suffix = StringUtils.getUrlExtension(url).toLowerCase(Locale.US);
        try {
            path = Uri.parse(url).getPath();
            if (!StringUtils.isEmpty(path)) {
                path = filePrefix + HashUtils.hash(path) + suffix;
                return path;
            }
        } catch (Exception e) {
            Log.e("FileUtil", e.getMessage());
        }
        path = filePrefix + suffix;
        return path;
    }
}
