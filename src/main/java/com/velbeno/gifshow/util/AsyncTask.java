package com.velbeno.gifshow.util;

/**
 * Another name of com.velbeno.utility.AsyncTask, whose tasks and executors its callers use.
 */
public abstract class AsyncTask<Params, Progress, Result> extends com.velbeno.utility.AsyncTask<Params, Progress, Result> {
}
