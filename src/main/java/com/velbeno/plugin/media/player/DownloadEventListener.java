/*
 * Merges four task listener interfaces into one type that adds no members of its own, so one
 * implementing object satisfies all four.
 */
package com.velbeno.plugin.media.player;

import com.velbeno.gifshow.proxy.listener.TaskErrorListener;
import com.velbeno.gifshow.proxy.listener.TaskProgressListener;
import com.velbeno.gifshow.proxy.listener.TaskStartListener;
import com.velbeno.gifshow.proxy.listener.TaskSuccessListener;

public interface DownloadEventListener extends TaskStartListener, TaskSuccessListener, TaskErrorListener, TaskProgressListener{
}
