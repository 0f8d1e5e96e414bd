package com.velbeno.gifshow.proxy.listener;

/** Told when a proxy download task fails; the player's DownloadEventListener joins the four. */
public interface TaskErrorListener {
}
