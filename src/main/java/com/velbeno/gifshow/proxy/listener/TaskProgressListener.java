package com.velbeno.gifshow.proxy.listener;

/** Told when a proxy download task makes progress; the player's DownloadEventListener joins the four. */
public interface TaskProgressListener {
}
