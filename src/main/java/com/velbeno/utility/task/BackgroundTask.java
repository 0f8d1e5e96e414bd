package com.velbeno.utility.task;

/**
 * Another name of com.velbeno.utility.async.BackgroundTask: a Runnable whose work is doRun().
 */
public abstract class BackgroundTask extends com.velbeno.utility.async.BackgroundTask {
}
