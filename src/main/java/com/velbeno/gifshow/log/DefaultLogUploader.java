package com.velbeno.gifshow.log;

/**
 * The uploader the app's log config hands out: it takes its store, upload URL and config from
 * LogManager's config when it first sends.
 */
public class DefaultLogUploader extends LogUploader {
}
