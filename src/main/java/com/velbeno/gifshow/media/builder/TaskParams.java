package com.velbeno.gifshow.media.builder;

/** Parameters of a media building task; filePath is the file it writes. */
public class TaskParams {
    public String filePath;
}
