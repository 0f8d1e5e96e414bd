package com.velbeno.utility;

import java.util.concurrent.ExecutorService;

/**
 * Another name of ThreadPools, which holds the pools its callers use.
 */
public class ExecutorHolder extends ThreadPools {
    public static final ExecutorService ASYNC = executor;
}
