package com.velbeno.gifshow.util;

import java.util.concurrent.ExecutorService;

/**
 * Another name of com.velbeno.utility.ExecutorHolder, which holds the pools its callers use.
 */
public class ExecutorHolder extends com.velbeno.utility.ExecutorHolder {
    public static final ExecutorService asyncExecutor = executor;
}
