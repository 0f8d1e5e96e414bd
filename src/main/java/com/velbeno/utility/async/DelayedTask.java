package com.velbeno.utility.async;

/**
 * Another name of BaseTask: a Runnable whose work is doRun().
 */
public abstract class DelayedTask extends BaseTask {
}
