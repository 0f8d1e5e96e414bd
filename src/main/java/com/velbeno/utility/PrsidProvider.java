package com.velbeno.utility;

/** Gives the prsid (the id the server gave a recommend list) that reports about that list carry. */
public interface PrsidProvider<T> {
    T getPrsid();
}
