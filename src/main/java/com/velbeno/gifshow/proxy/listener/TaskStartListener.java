package com.velbeno.gifshow.proxy.listener;

/** Told when a proxy download task starts; the player's DownloadEventListener joins the four. */
public interface TaskStartListener {
}
