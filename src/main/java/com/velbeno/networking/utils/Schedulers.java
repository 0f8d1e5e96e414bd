package com.velbeno.networking.utils;

/**
 * Another name of RxSchedulers, which holds the schedulers its callers use.
 */
public class Schedulers extends RxSchedulers {
}
