// Stand-in for the IM SDK's log uploader (com.kwai.chat.sdk.logreport.upload.LogUploader). Its log
// server can't be had: nothing is uploaded.
package com.kwai.chat.sdk.logreport.upload;

public class LogUploader {
    public static void upload() {
    }
}
