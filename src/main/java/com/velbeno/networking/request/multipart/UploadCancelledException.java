/*
 * Unchecked marker exception for a cancelled multipart upload, created with no message.
 */
package com.velbeno.networking.request.multipart;

public class UploadCancelledException
  extends RuntimeException
{
  private static final long serialVersionUID = 1L;
}
