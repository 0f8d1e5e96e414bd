package com.velbeno.utility.task;

/**
 * Another name of com.velbeno.utility.async.BaseTask: a Runnable whose work is doRun().
 */
public abstract class BaseTask extends com.velbeno.utility.async.BaseTask {
}
