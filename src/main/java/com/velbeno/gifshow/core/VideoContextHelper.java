/*
 * Keeps a per-file video context string in the "video_context_map" preferences, keyed by a
 * fingerprint from computeFileKey built from the file's modification second and a CRC32 of its
 * bytes. When that key yields nothing, lookup and removal use a work id read from the file itself
 * as the preference key instead. That work id is the tag captured from a video's description, or
 * the EXIF Model of a JPEG. generateWorkTag builds the @-delimited tag text that readExifModel
 * matches, and writeExifModel stores a value in a JPEG's EXIF Model. The instance methods are
 * synchronized on the single shared instance.
 */
package com.velbeno.gifshow.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.StringUtils;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public final class VideoContextHelper {
   private static final VideoContextHelper instance = new VideoContextHelper();
   /**
    * Captures the "P-" id between two '@' characters, allowing only uppercase letters, digits and
    * dashes inside it; matches() is used, so the whole description must fit the pattern.
    */
   private static final Pattern workIdPattern = Pattern.compile("^.*@(P\\-[\\-A-Z0-9]+)@.*$");

   private VideoContextHelper() {
   }

   public static VideoContextHelper getInstance() {
      return instance;
   }

   /**
    * Video paths yield the captured work id from the media description and JPEG names yield the
    * EXIF Model attribute. Every other path, an empty or non-matching description, or an EXIF read
    * error yields null.
    */
   public static String readExifModel(String path) {
      String model = null;
      if(MediaFileUtils.getVideoPattern().matcher(path).matches()) {
         String videoTag = MediaUtility.getDescription(path);
         if(!TextUtils.isEmpty(videoTag)) {
            Matcher matcher = workIdPattern.matcher(videoTag);
            if(matcher.matches()) {
               model = matcher.group(1);
            }
         }
      } else if(MediaFileUtils.isJpegName(path)) {
         try {
            model = (new ExifInterface(path)).getAttribute("Model");
         } catch (IOException e) {
            StatLogger.logException("getexif", e);
         }
      }
      return model;
   }

   public static void writeExifModel(String path, String model) {
      if(!StringUtils.isEmpty(path) && !StringUtils.isEmpty(model) && MediaFileUtils.isJpegName(path)) {
         try {
            // The EXIF change is made on a copy at path plus ".t", and the original is replaced
            // only when that copy exists and is non-empty afterwards; on IOException the original
            // is left as it was.
            String tempPath = path + ".t";
            File file = new File(path);
            File tempFile = new File(tempPath);
            FileUtils.copyFile(file, tempFile);
            ExifInterface exif = new ExifInterface(tempFile.getPath());
            exif.setAttribute("Model", model);
            exif.saveAttributes();
            if(tempFile.exists() && tempFile.length() > 0L) {
               MediaFileUtils.moveFile(tempFile, file);
            }
         } catch (IOException e) {
            StatLogger.logException("saveexif", e);
         }
      }

   }

   /**
    * Keeps only the first context stored for a key, so a later save for a file with the same key
    * does not overwrite it. Nothing is stored when the key cannot be computed or the context is
    * empty. Mode 4 is Context.MODE_MULTI_PROCESS.
    */
   public final synchronized void saveVideoContext(Context context, File file, String videoContext) {
      String fileKey = computeFileKey(file);
      if(!TextUtils.isEmpty(fileKey) && !TextUtils.isEmpty(videoContext)) {
         SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("video_context_map", 4);
         if(!preferences.contains(fileKey)) {
            preferences.edit().putString(fileKey, videoContext).commit();
         }
      }
   }

   /**
    * Tries the content key first, and only when that yields nothing or an empty string uses the
    * work id from the file's metadata as the key. When the file cannot be read the key is null,
    * and null is returned without trying the work id.
    */
   public final synchronized String lookupVideoContext(Context context, String path) {
      String videoContext = null;
      SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("video_context_map", 4);
      String fileKey = computeFileKey(new File(path));
      if(fileKey != null) {
         if(preferences.contains(fileKey)) {
            videoContext = preferences.getString(fileKey, (String)null);
         }

         if(TextUtils.isEmpty(videoContext)) {
            String workId = readExifModel(path);
            if(!TextUtils.isEmpty(workId)) {
               videoContext = preferences.getString(workId, (String)null);
            }
         }
      }
      return videoContext;
   }

   /**
    * Removes at most one entry: the content-key entry when present, otherwise the entry stored
    * under the file's work id.
    */
   public final synchronized void removeVideoContext(Context context, String path) {
      SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("video_context_map", 4);
      String fileKey = computeFileKey(new File(path));
      if(fileKey != null) {
         if(preferences.contains(fileKey)) {
            preferences.edit().remove(fileKey).commit();
         } else {
            String workId = readExifModel(path);
            if(!TextUtils.isEmpty(workId)) {
               preferences.edit().remove(workId).commit();
            }

         }
      }
   }

   /**
    * Builds "C-" + modification time in seconds + "-" + CRC32 value, or returns null when the file
    * cannot be opened or read. The CRC covers every byte that passes through the stream.
    */
   public static String computeFileKey(File file) {
      FileInputStream stream = null;
      try {
         stream = new FileInputStream(file);
         CRC32 crc = new CRC32();
         byte[] buffer = new byte[1024];
         int fileLength = (int) file.length();
         int totalRead = 0;
         while(true) {
            int read = stream.read(buffer);
            if(read == -1) {
               break;
            }
            crc.update(buffer, 0, read);
            totalRead += read;
            // large files: skip ahead once after the first 300 KB
            if(fileLength > 614400 && totalRead > 307200) {
               stream.skip(fileLength - 307200);
               // Zeroing fileLength makes the skip happen at most once.
               fileLength = 0;
            }
         }
         return "C-" + file.lastModified() / 1000L + "-" + crc.getValue();
      } catch (IOException e) {
         Log.error();
         return null;
      } finally {
         IOUtils.closeQuietly(stream);
      }
   }

   public static String generateWorkTag(String suffix) {
      String workId = "P-" + System.currentTimeMillis() / 1000L + "-" + suffix;
      String digest = StringUtils.digest(workId + "@GIFSHOW").toUpperCase();
      String signedWorkId = workId + "-" + digest.substring(1, 2) + digest.substring(digest.length() - 2, digest.length() - 1);
      return "GIFSHOW WORK @" + signedWorkId + "-" + (new Random()).nextInt(9999) + "@";
   }
}
