package com.velbeno.gifshow.log;

/**
 * What a real-time reporter (BaseReporter) is handed to report; each reporter wraps its own kind
 * of item in one.
 */
public abstract class BaseEntity {
}
