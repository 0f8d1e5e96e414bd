package com.velbeno.gifshow.postwork;

/**
 * One post work (encode, then upload) that PostWorkManager tracks; a photo in a list may carry it
 * while its work is still running.
 */
public class PostWorkInfo {
}
