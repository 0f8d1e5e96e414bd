package com.velbeno.networking.request.multipart;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the file parts of multipart requests.
 */
public final class MultipartUtils {

  private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

  private MultipartUtils() {
  }

  /**
   * A form-data part named name that sends the file's bytes under the file's own name.
   */
  public static MultipartBody.Part createFilePart(String name, File file) {
    return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(OCTET_STREAM, file));
  }
}
