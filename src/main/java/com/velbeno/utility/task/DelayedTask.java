package com.velbeno.utility.task;

/**
 * Another name of com.velbeno.utility.async.DelayedTask: a Runnable whose work is doRun().
 */
public abstract class DelayedTask extends com.velbeno.utility.async.DelayedTask {
}
