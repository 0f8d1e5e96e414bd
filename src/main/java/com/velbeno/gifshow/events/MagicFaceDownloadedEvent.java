package com.velbeno.gifshow.events;

/**
 * A magic face's files were (re)written: path is the folder they now stand in
 * (MagicEmojiPlugin.getMagicFaceFile). Posted by MagicFaceDownloadHelper when a download no one waits on completes.
 */
public class MagicFaceDownloadedEvent {
    public final String path;

    public MagicFaceDownloadedEvent(String path) {
        this.path = path;
    }
}
